package com.ixronix.echo.data.api2;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.data.model.BaseResponse;

/**
 * The Douban OAuth token the service obtained for an authorization code.
 */
public class RespDoubanAuth extends BaseResponse<RespDoubanAuth.DoubanToken> {

    public static class DoubanToken extends BaseModel {
        private String access_token;

        public String getAccess_token() {
            return access_token;
        }
    }
}
