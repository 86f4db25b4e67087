/*
 * Response whose payload is the nested DownLoadCount model, which carries one download_count
 * integer. DownLoadCount is static, so it is created without an outer response instance.
 */
package com.ixronix.echo.data.model2.channel;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.data.model.BaseResponse;

public class RespAddImageDownLoad extends BaseResponse<RespAddImageDownLoad.DownLoadCount> {

    public static class DownLoadCount extends BaseModel {
        private int download_count;

        public int getDownload_count() {
            return download_count;
        }

        public void setDownload_count(int download_count) {
            this.download_count = download_count;
        }
    }
}
