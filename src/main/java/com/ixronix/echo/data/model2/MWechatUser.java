package com.ixronix.echo.data.model2;

import com.ixronix.android.data.model.BaseModel;

/**
 * A WeChat sign-in: the access token the service obtained for the code, and the WeChat user info
 * fetched with it.
 */
public class MWechatUser extends BaseModel {

    private String access_token;
    private String openid;
    private String expires_in;
    private String refresh_token;
    private WechatUserInfo userInfo;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setUserInfo(WechatUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
