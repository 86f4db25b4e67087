/*
 * Response type whose payload is its own nested ScanCodeModel, which holds a single code_info
 * string behind a getter and setter.
 */
package com.ixronix.echo.data.model2.user;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.data.model.BaseResponse;

public class RespScanCode extends BaseResponse<RespScanCode.ScanCodeModel> {

    public static class ScanCodeModel extends BaseModel {
        private String code_info;

        public String getCode_info() {
            return code_info;
        }

        public void setCode_info(String code_info) {
            this.code_info = code_info;
        }
    }
}
