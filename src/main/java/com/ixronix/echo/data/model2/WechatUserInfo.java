package com.ixronix.echo.data.model2;

import com.ixronix.android.data.model.BaseResponse;

/**
 * The WeChat user info answer (sns/userinfo). WeChat sends the fields at the top level, not in the
 * service's envelope.
 */
public class WechatUserInfo extends BaseResponse {

    private String nickname;
    private String headimgurl;

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
