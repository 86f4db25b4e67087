/*
 * Builds the requests for accounts, login, verification codes, notifications, follows, sharing,
 * friends and profile edits, plus two WeChat sign-in calls. Most methods fill a RequestParams and
 * pass it, with a response class and a path, to the inherited apiPost or apiGet, then return the
 * request they get back. register, getCode and resetPassword also tag that request with one of the
 * type constants. The two WeChat methods build a BaseRequest themselves, queue it through
 * RequestUtils.add under this instance's tag, and return nothing. login, openLogin and loginOut
 * read the shared static EchoGetuiPushReceiver.clientId at the moment they are called.
 */
package com.ixronix.echo.data.api2;

import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.RespPlartform;
import com.ixronix.echo.data.modle2.BaseRequest;
import com.ixronix.echo.data.modle2.EchoBaeApiCallback;
import com.ixronix.echo.data.model2.RespList;
import com.ixronix.echo.data.model2.WechatAuthResp;
import com.ixronix.echo.data.model2.WechatUserInfo;
import com.ixronix.echo.data.model2.account.RespAccount2;
import com.ixronix.echo.data.model2.account.RespNewNum;
import com.ixronix.echo.data.model2.account.RespNotice;
import com.ixronix.echo.data.model2.account.RespNoticeSetting;
import com.ixronix.echo.data.model2.vip.RespOrder;
import com.ixronix.echo.push.EchoGetuiPushReceiver;
import com.garvobex.utils.net.RequestParams;
import com.garvobex.utils.net.respone.BaseRespone2;
import com.ixronix.android.data.model.BaseResponse;
import com.garvobex.utils.RequestUtils;

import java.util.ArrayList;

/**
 * serverUrlApi, getTag, apiPost and apiGet are not defined here, so they come from EchoApi2 or its
 * ancestors.
 */
public class ApiAuth extends EchoApi2 {

    /**
     * register, getCode and resetPassword pass REGISTER, REGISTER_CODE and RESET_PASSWORD to
     * setType on their requests, so each value must stay distinct from the other two.
     */
    public static final int REGISTER = 1;// 注册
    public static final int RESET_PASSWORD = 3;// 重置密码
    public static final int REGISTER_CODE = 2;// 注册
    public static final int CODE_REGISTER = 0;
    public static final int CODE_RESET_PASSWORD = 1;
    public static final int CODE_BIND_PHONE = 2;

    public ApiAuth(String tag) {
        super(tag);
    }

    /**
     * The push client id is read from EchoGetuiPushReceiver.clientId when the call is made. A login
     * sent before that field is set carries whatever it holds at that moment.
     */
    public BaseRequest<RespAccount2> login(final EchoBaeApiCallback<RespAccount2> callback, final String username, final String password) {
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("password", password);
        // login and openLogin pair device_type "igetui" with the push client id, while register
        // sends device_type "android" and no device_token.
        params.put("device_type", "igetui");
        params.put("device_token", EchoGetuiPushReceiver.clientId);
        return apiPost(callback, RespAccount2.class, "/index/login", params);
    }

    public BaseRequest<BaseResponse<MAccount>> register(final EchoBaeApiCallback<RespAccount2> callback, final String phone,
            final String password, final String code) {
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("password", password);
        params.put("device_type", "android");
        params.put("code", code);
        // The raw BaseRequest lets a request parsed as RespAccount2 be returned under the declared
        // BaseResponse<MAccount> type.
        BaseRequest request = apiPost(callback, RespAccount2.class, "/index/register", params);
        // setType is applied to the request that apiPost has already built and returned.
        request.setType(REGISTER);
        return request;
    }


    /**
     * 第三方登录
     *
     * @param callback
     */
    public BaseRequest<BaseResponse<MAccount>> openLogin(EchoBaeApiCallback<RespAccount2> callback, String platform_id, String platform, String username,
            String access_token, String refresh_token, String expires_in) {
        RequestParams params = new RequestParams();
        params.put("platform_id", platform_id);
        params.put("platform", platform);
        // The push client id and its "igetui" device type are sent next to the third-party tokens,
        // just as login sends them.
        params.put("device_token", EchoGetuiPushReceiver.clientId);
        params.put("device_type", "igetui");
        params.put("access_token", access_token);
        params.put("refresh_token", refresh_token);
        params.put("expires_in", expires_in);
        params.put("username", username);
        return apiPost(callback, RespAccount2.class, "/index/open-login", params);
    }

    public BaseRequest<BaseResponse<MAccount>> loginOut(EchoBaeApiCallback<RespAccount2> callback) {
        RequestParams params = new RequestParams();
        // The push client id is the only parameter sent with logout.
        params.put("device_token", EchoGetuiPushReceiver.clientId);
        return apiPost(callback, RespAccount2.class, "/index/logout", params);
    }

    public BaseRequest<BaseResponse> getCode(EchoBaeApiCallback<BaseResponse> callback, String phone, int type) {
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        // The type integer goes to the server unchanged, and the request is then tagged
        // REGISTER_CODE whatever its value.
        params.put("type", type);
        BaseRequest request = apiPost(callback, BaseRespone2.class, "/index/code", params);
        request.setType(REGISTER_CODE);
        return request;
    }

    public BaseRequest<RespList> resetPassword(final EchoBaeApiCallback<BaseResponse> callback, final String phone, final String password,
            final String passwordAgain, final String code) {
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("password", password);
        // Both password fields are sent as given, with no local check that they match.
        params.put("password_again", passwordAgain);
        params.put("code", code);
        BaseRequest request = apiPost(callback, BaseRespone2.class, "/index/reset-password", params);
        request.setType(RESET_PASSWORD);
        return request;
    }

    public BaseRequest follow(EchoBaeApiCallback<BaseResponse> callback, int following, String follow_user_id) {
        RequestParams params = new RequestParams();
        params.put("follow_user_id", follow_user_id);
        // The following value is sent under the key "type".
        params.put("type", following);
        return apiPost(callback, BaseRespone2.class, "/user/follow", params);
    }

    /**
     * 通知设置
     */
    public BaseRequest<RespNoticeSetting> settingInfo(EchoBaeApiCallback<RespNoticeSetting> callback) {
        // Null is passed as the parameter set, so the request carries no fields of its own.
        return apiPost(callback, RespNoticeSetting.class, "/user/notification", null);
    }

    /**
     * 通知设置
     */
    public BaseRequest<BaseResponse<ArrayList>> setting(EchoBaeApiCallback<RespList> callback, NoticeKind kind, int value) {
        RequestParams params = new RequestParams();
        // The field name comes from kind.type, so a null kind throws a NullPointerException before
        // any request is built.
        params.put("field", kind.type);
        params.put("value", value);
        return apiPost(callback, RespList.class, "/user/notification-setting", params);
    }

    /**
     * 系统消息
     */
    public BaseRequest<RespNotice> getMessages(EchoBaeApiCallback<RespNotice> callback, int last_id, int limit, int isAt) {
        RequestParams params = RequestParams.create();
        params.put("last_id", last_id);
        params.put("limit", limit);
        // The isAt value is sent under the key "tab".
        params.put("tab", isAt);
        return apiGet(callback, RespNotice.class, "/notification/center", params);
    }

    /**
     * 检测新消息
     */
    public BaseRequest<RespNewNum> getNewMessage(EchoBaeApiCallback<RespNewNum> callback) {
        return apiGet(callback, RespNewNum.class, "/notification/new", null);
    }

    /**
     * 用户分享
     */
    public BaseRequest<BaseResponse> userShare(EchoBaeApiCallback<RespOrder> callback, String resource_id, String resource_type, int share_for_offline) {
        RequestParams params = new RequestParams();
        params.put("resource_id", resource_id);
        params.put("resource_type", resource_type);
        params.put("share_for_offline", share_for_offline);
        // The share response is parsed as RespOrder, while the declared return type is
        // BaseResponse.
        return apiPost(callback, RespOrder.class, "/user/share", params);
    }

    /**
     * 我的好友
     */
    public BaseRequest<RespPlartform> userFriend(EchoBaeApiCallback<RespPlartform> callback, EchoPlatform platform, int page) {
        RequestParams params = RequestParams.create();
        // EchoPlatform does not override toString, so the enum constant's name goes out, for
        // example "sina" or "mobile".
        params.put("platform", platform.toString());
        params.put("page", page);
        return apiGet(callback, RespPlartform.class, "/user/friend", params);
    }

    public BaseRequest<RespPlartform> getPossibleFriends(EchoBaeApiCallback<RespPlartform> callback, int page) {
        RequestParams params = RequestParams.create();
        params.put("page", page);
        return apiGet(callback, RespPlartform.class, "/user/possible-friend", params);
    }

    public BaseRequest<RespAccount2> userEdit(EchoBaeApiCallback<RespAccount2> callback, String name, String intro, String city, int constellation,
            int hasGender, String birthday, String photo, String avatar, int first_login) {
        // This overload and the next one delegate to the full overload. The arguments they don't
        // take, reason here and invite_code in both, are passed as null.
        return userEdit(callback, name, intro, city, constellation, hasGender, birthday, photo, avatar, first_login, null, null);
    }

    public BaseRequest<RespAccount2> userEdit(EchoBaeApiCallback<RespAccount2> callback, String name, String intro, String city, int constellation,
            int hasGender, String birthday, String photo, String avatar, int first_login, String reason) {
        return userEdit(callback, name, intro, city, constellation, hasGender, birthday, photo, avatar, first_login, reason, null);
    }

    public BaseRequest<RespAccount2> userEdit(EchoBaeApiCallback<RespAccount2> callback, String name, String intro, String city, int constellation,
            int hasGnder, String birthday, String photo, String avatar, int first_login, String reason, String invite_code) {
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("intro", intro);
        params.put("city", city);
        params.put("constellation", constellation);
        // Any positive value becomes 1, and zero or a negative value becomes 0. For example 2
        // gives gender=1 and -1 gives gender=0.
        params.put("gender", hasGnder > 0 ? 1 : 0);
        params.put("birthday", birthday);
        params.put("photo", photo);
        params.put("avatar", avatar);
        params.put("first_login", first_login);
        params.put("reason", reason);
        params.put("invite_code", invite_code);

        return apiPost(callback, RespAccount2.class, "/user/edit", params);
    }

    public BaseRequest<BaseResponse<MAccount>> bindMobile(EchoBaeApiCallback<RespAccount2> callback, String mobile, String code) {
        RequestParams params = new RequestParams();
        // The mobile argument is sent under the key "phone".
        params.put("phone", mobile);
        params.put("code", code);
        return apiPost(callback, RespAccount2.class, "/index/bind-mobile", params);
    }

    public void getWechatLogin(EchoBaeApiCallback<WechatAuthResp> callback, String code) {
        // The request is built here rather than through apiGet. The query goes to the app server's
        // /index/get-access-token with platform fixed to "wechat".
        RequestParams params = new RequestParams(-1);
        params.put("code", code);
        params.put("platform", "wechat");
        String serverUrl = serverUrlApi() + "/index/get-access-token";
        BaseRequest request = new BaseRequest(0, serverUrl, callback, WechatAuthResp.class);
        request.setGetParams(params);
        // The request is queued under this instance's tag and not returned, so callers can't hold
        // on to it.
        RequestUtils.add(request, getTag());
    }

    public void getWechatInfo(EchoBaeApiCallback<WechatUserInfo> callback, String openId, String access_token) {
        RequestParams params = new RequestParams(-1);
        params.put("openid", openId);
        params.put("access_token", access_token);
        // This goes straight to WeChat's public API, not serverUrlApi(). The parameters are
        // appended after "?" through params.toQueryString() instead of setGetParams.
        String url = "https://api.weixin.qq.com/sns/userinfo?" + params.toQueryString();

        // No parameters are set on the request because they are already part of the URL.
        BaseRequest request = new BaseRequest(0, url, callback, WechatUserInfo.class);
        RequestUtils.add(request, getTag());
    }

    /**
     * userFriend sends these constants by name as the platform parameter.
     */
    public enum EchoPlatform {
        sina, mobile
    }
}
