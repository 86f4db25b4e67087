/*
 * Builds the user-module account requests and posts them: each public method packs its arguments
 * as alternating name/value pairs with RequestParams.create, then hands them to account or plain.
 * Those two post the request, parse the reply with the context into a response object, run it
 * through validateResp and return it. Calls that answer with the profile parse into RespAccount;
 * the others into a bare BaseResponse.
 */
package com.ixronix.echo.data.api;

import com.garvobex.utils.net.BackPressException;
import com.garvobex.utils.net.RequestParams;
import com.garvobex.utils.net.respone.BaseResponse;
import com.ixronix.echo.data.model.account.RespAccount;

import cn.sharesdk.framework.Platform;

/**
 * Account calls of the first API: the profile, third-party account binding, following and the
 * password reset.
 */
public class ApiAccount extends EchoApi {

    public ApiAccount() throws BackPressException {
        super();
    }

    /**
     * Binds the signed-in third-party account (its platform name, user id and token) to this
     * account.
     */
    public RespAccount bindOpen(Platform platform) throws Exception {
        // The third-party user id and token come from platform.getDb().
        RequestParams params = RequestParams.create(APP, "user", ACT, "bind_open",
                "platform", platform.getName(),
                "open_uid", platform.getDb().getUserId(),
                "access_token", platform.getDb().getToken());
        return account(params);
    }

    public BaseResponse unbindOpen(String platform) throws Exception {
        return plain(RequestParams.create(APP, "user", ACT, "unbind_open", "platform", platform));
    }

    /**
     * type 1 follows the user, 0 stops following.
     */
    public BaseResponse followUser(String userId, int type) throws Exception {
        return plain(RequestParams.create(APP, "user", ACT, "follow", "follow_user_id", userId, "type", type));
    }

    public RespAccount updateProfile(String name, int gender, String intro, String city, String constellation,
                                     String avatar) throws Exception {
        return account(RequestParams.create(APP, "user", ACT, "edit", "name", name, "gender", gender,
                "intro", intro, "city", city, "constellation", constellation, "avatar", avatar));
    }

    public BaseResponse resetPwd(String phone, String code, String password) throws Exception {
        // The one password is sent as both password and password_again, so the confirmation field
        // always matches.
        return plain(RequestParams.create(APP, "user", ACT, "reset_password", "phone", phone, "code", code,
                "password", password, "password_again", password));
    }

    private RespAccount account(RequestParams params) throws Exception {
        // The reply is parsed before validateResp so validation works on the filled response
        // object.
        String respData = post(true, false, params);
        RespAccount resp = new RespAccount();
        resp.create(respData, getContext());
        validateResp(resp);
        return resp;
    }

    private BaseResponse plain(RequestParams params) throws Exception {
        String respData = post(true, false, params);
        BaseResponse resp = new BaseResponse();
        resp.create(respData, getContext());
        validateResp(resp);
        return resp;
    }
}
