/*
 * Wraps a single talk status code in a BaseResponse. MTalkStatus holds the raw int and three named
 * codes, 1, 2 and 3, for comparing it against.
 */
package com.ixronix.echo.data.model2.group;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.data.model.BaseResponse;

public class RespTalkStatus extends BaseResponse<RespTalkStatus.MTalkStatus> {
    public static class MTalkStatus extends BaseModel  {

        public static final int STATUS_FRIEND = 1;

        public static final int STATUS_ENABLE_TALK = 2;

        public static final int STATUS_DISABLE_TALK = 3;

        /**
         * Not limited to the three constants; an unset status stays 0, which matches none of them.
         */
        int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

}
