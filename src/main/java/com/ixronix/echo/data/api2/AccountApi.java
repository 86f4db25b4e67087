/*
 * Wraps the account endpoints as request builders: login and registration, verification codes,
 * passwords, profile edits, notifications, friends and third-party account binding. Most methods
 * put the endpoint's field names into a SignedParams, then pass the path, the response class and
 * the listener to the inherited post or get, and return the request that comes back.
 * getWechatAccessToken, fetchWechatUserInfo and echoAuth build a BaseRequest themselves, register
 * it with RequestManager under getTag(), and return nothing. Several profile methods post to the
 * same /user/edit path and differ only in which fields they send.
 */
package com.ixronix.echo.data.api2;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.RespList;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.WechatAuthResp;
import com.ixronix.echo.data.model2.WechatUserInfo;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.RespAccount2;
import com.ixronix.echo.data.model2.account.RespAccount3;
import com.ixronix.echo.data.model2.account.RespCaptcha;
import com.ixronix.echo.data.model2.account.RespDistrict;
import com.ixronix.echo.data.model2.account.RespEchoAuth;
import com.ixronix.echo.data.model2.account.RespNewNum;
import com.ixronix.echo.data.model2.account.RespNotice;
import com.ixronix.echo.data.model2.account.RespNoticeSetting;
import com.ixronix.echo.data.model2.account.RespPlartform;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.utils.RequestManager;
import com.ixronix.echo.utils.SignedParams;

import java.util.ArrayList;

public class AccountApi extends ApiClient {
    /**
     * String tags passed to setRequestTag2: register uses TYPE_REGISTER, the send-code methods use
     * TYPE_CODE, and resetPassword uses TYPE_RESET_PASSWORD. They are separate from the int type
     * argument that the send-code methods send in the body.
     */
    public static final String TYPE_REGISTER = "1";
    public static final String TYPE_CODE = "2";
    public static final String TYPE_RESET_PASSWORD = "3";




    /**
     * Exchanges an authorization code through this client's own server, not through the external
     * service, at getBaseUrl() plus /index/get-access-token. The platform value is fixed. The
     * request goes to RequestManager with query parameters, and nothing is returned, so the caller
     * keeps no handle to it.
     */
    public void getWechatAccessToken(ResponseListener<WechatAuthResp> listener, String code) {
        SignedParams params = new SignedParams();
        params.add("code", code);
        params.add("platform", "wechat");
        String url = getBaseUrl() + "/index/get-access-token";
        BaseRequest<WechatAuthResp> request = new BaseRequest(
                0, url, listener, WechatAuthResp.class);
        request.setQueryParams(params);
        RequestManager.addRequest(request, getTag());
    }

    /**
     * Calls an absolute external URL rather than getBaseUrl(). The parameters are turned into a
     * query string and placed in the URL itself, so setQueryParams is not used here.
     */
    public void fetchWechatUserInfo(ResponseListener<WechatUserInfo> listener, String openId, String token) {
        SignedParams params = new SignedParams();
        params.add("openid", openId);
        params.add("access_token", token);
        String url = "https://api.weixin.qq.com/sns/userinfo" + "?" + params.toQueryString();
        BaseRequest<WechatUserInfo> request = new BaseRequest<>(0, url
                , listener, WechatUserInfo.class);
        RequestManager.addRequest(request, getTag());
    }

    /**
     * The caller supplies the full URL. The request is built with the same constructor code (1) as
     * the form-posting methods in this package, and no query parameters are attached.
     */
    public void echoAuth(String url, ResponseListener<RespEchoAuth> listener) {
        BaseRequest r = new BaseRequest(1, url, listener, RespEchoAuth.class);
        r.setQueryParams((SignedParams) null);
        RequestManager.addRequest(r, getTag());
    }

    /**
     * getBaseUrl() later returns what is given here, and the methods that build their own URL put
     * it in front of their paths.
     */
    public AccountApi(String baseUrl) {
        super(baseUrl);
    }

    /**
     * Username and password login. device_type is a fixed string, and device_token comes from the
     * caller.
     */
    public BaseRequest<RespAccount2> login(ResponseListener<RespAccount2> listener, String username, String password, String deviceToken) {
        SignedParams params = new SignedParams();
        params.add("username", username);
        params.add("password", password);
        params.add("device_type", "igetui");
        params.add("device_token", deviceToken);
        return this.post(listener, RespAccount2.class, "/index/login", params);
    }


    /**
     * Phone-plus-code login. It sends the same fixed device fields as login, but uses phone and
     * code instead of username and password.
     */
    public BaseRequest<RespAccount2> simpleLogin(ResponseListener<RespAccount2> listener, String phone, String code, String deviceToken) {
        SignedParams params = new SignedParams();
        params.add("phone", phone);
        params.add("code", code);
        params.add("device_type", "igetui");
        params.add("device_token", deviceToken);
        return this.post(listener, RespAccount2.class,
                "/index/simple-login", params);
    }

    /**
     * from_ab is read from MSystem's system setting at the moment of the call, so it carries
     * whatever plan value that setting holds then. Unlike the login methods, device_type is sent
     * here as "android".
     */
    public BaseRequest<BaseResponse<MAccount>> register(ResponseListener<RespAccount2> listener, String phone, String password, String code, int from_pg, String captcha) {
        SignedParams params = new SignedParams();
        params.add("phone", phone);
        params.add("password", password);
        params.add("device_type", "android");
        params.add("code", code);
        params.add("from_ab", Integer.valueOf(MSystem.getSystemSetting().getMain_tab_ab_test_b_plan()));
        params.add("from_pg", from_pg);
        params.add("captcha", captcha);
        BaseRequest request =
                this.post(listener, RespAccount2.class, "/index/register", params);
        // Tags the request with TYPE_REGISTER ("1"). This separates it from send-code requests
        // ("2") and reset-password requests ("3") that pass through the same listener types.
        request.setRequestTag2(TYPE_REGISTER);
        return request;
    }

    /**
     * Third-party login. The tokens and expiresIn go through unchanged as strings, with the same
     * fixed device_type as login.
     */
    public BaseRequest<BaseResponse<MAccount>> openLogin(ResponseListener<RespAccount2> listener, String platformId, String platform, String username, String accessToken, String refreshToken, String expiresIn, String deviceToken) {
        SignedParams params = new SignedParams();
        params.add("platform_id", platformId);
        params.add("platform", platform);
        params.add("device_token", deviceToken);
        params.add("device_type", "igetui");
        params.add("access_token", accessToken);
        params.add("refresh_token", refreshToken);
        params.add("expires_in", expiresIn);
        params.add("username", username);
        return this.post(listener, RespAccount2.class, "/index/open-login", params);
    }

    /**
     * Only the device token is sent.
     */
    public BaseRequest<BaseResponse<MAccount>> logout(ResponseListener<RespAccount2> listener, String deviceToken) {
        SignedParams params = new SignedParams();
        params.add("device_token", deviceToken);
        return this.post(listener, RespAccount2.class, "/index/logout", params);
    }




    /**
     * A GET with no parameters.
     */
    public BaseRequest<RespCaptcha> getCaptcha(ResponseListener<RespCaptcha> listener) {
        return this.get(listener, RespCaptcha.class, "/index/captcha-v2", null);
    }

    /**
     * Delegates with a null captcha, so the path, the fields and the TYPE_CODE tag match
     * sendCodeWithCaptcha exactly.
     */
    public BaseRequest<BaseResponse> sendCode(ResponseListener<BaseResponse> listener, String phone, int type) {
        return sendCodeWithCaptcha(listener,phone,type,null);
    }
    public BaseRequest<BaseResponse> sendCodeWithCaptcha(ResponseListener<BaseResponse> listener, String phone, int type,String captcha) {
        SignedParams params = new SignedParams();
        params.add("phone", phone);
        params.add("type", type);
        params.add("captcha", captcha);
        BaseRequest<BaseResponse> request =
                this.post(listener, BaseResponse.class, "/index/code", params);
        request.setRequestTag2(TYPE_CODE);
        return request;
    }

    /**
     * A separate path from sendCodeWithCaptcha. Instead of a captcha field it sends key, plus the
     * code argument under the name "value". It uses the same TYPE_CODE tag.
     */
    public BaseRequest<BaseResponse> sendCodeV2(ResponseListener<BaseResponse> listener, String phone, int type,String code,String key) {
        SignedParams params = new SignedParams();
        params.add("phone", phone);
        params.add("type", type);
        params.add("key", key);
        params.add("value", code);
        BaseRequest<BaseResponse> request = this.post(listener, BaseResponse.class, "/index/code-v2",params);
        request.setRequestTag2(TYPE_CODE);
        return request;
    }

    /**
     * Both password fields are sent as given, with no local comparison. Any mismatch is left to
     * the server's response.
     */
    public BaseRequest<RespList> resetPassword(ResponseListener<BaseResponse> listener, String phone, String password, String passwordAgain, String code) {
        SignedParams params = new SignedParams();
        params.add("phone", phone);
        params.add("password", password);
        params.add("password_again", passwordAgain);
        params.add("code", code);
        BaseRequest request = this.post(listener, BaseResponse.class, "/index/reset-password", params);
        request.setRequestTag2(TYPE_RESET_PASSWORD);
        return request;
    }

    /**
     * type is sent as the raw int next to the target user id.
     */
    public BaseRequest followUser(ResponseListener<BaseResponse> listener, int type, String followUserId) {
        SignedParams params = new SignedParams();
        params.add("follow_user_id", followUserId);
        params.add("type", type);
        return this.post(listener, BaseResponse.class, "/user/follow", params);
    }

    /**
     * Fetched with post rather than get, and with no parameters.
     */
    public BaseRequest<RespNoticeSetting> getNotificationSettings(ResponseListener<RespNoticeSetting> listener) {
        return this.post(listener, RespNoticeSetting.class, "/user/notification", null);
    }

    /**
     * The field name sent is field.code from ApiClient.FeedAction, and value is the raw int. The
     * response is parsed as RespList.
     */
    public BaseRequest<BaseResponse<ArrayList>> updateNotificationSetting(ResponseListener<RespList> listener, ApiClient.FeedAction field, int value) {
        SignedParams params = new SignedParams();
        params.add("field", field.code);
        params.add("value", value);
        return this.post(listener, RespList.class, "/user/notification-setting", params);
    }


    public static final int NOTIFY_OFF = 0;
    public static final int NOTIFY_ON = 1;
    public static final int NOTIFY_TYPE_2 = 2;
    public static final int NOTIFY_TYPE_3 = 3;
    public static final int NOTIFY_TYPE_4 = 4;
    public static final int NOTIFY_TYPE_6 = 6;
    public static final int NOTIFY_TYPE_7 = 7;

    /**
     * Pages with last_id and limit instead of a page number. tab is passed through unchanged.
     */
    public BaseRequest<RespNotice> getNotificationCenter(ResponseListener<RespNotice> listener, int lastId, int limit, int tab) {
        SignedParams params = SignedParams.of();
        params.add("last_id", lastId);
        params.add("limit", limit);
        params.add("tab", tab);
        return this.get(listener, RespNotice.class, "/notification/center", params);
    }

    /**
     * A GET with no parameters.
     */
    public BaseRequest<RespNewNum> getNewNotificationNum(ResponseListener<RespNewNum> listener) {
        return this.get(listener, RespNewNum.class, "/notification/new", null);
    }

    /**
     * An enum's toString is its constant name, so platform goes on the wire as "sina" or "mobile".
     */
    public BaseRequest<RespPlartform> getFriends(ResponseListener<RespPlartform> listener, AccountApi.PlatformType type, int page) {
        SignedParams params = SignedParams.of();
        params.add("platform", type.toString());
        params.add("page", page);
        return this.get(listener, RespPlartform.class, "/user/friend", params);
    }

    /**
     * Paged by page number only.
     */
    public BaseRequest<RespPlartform> getPossibleFriends(ResponseListener<RespPlartform> listener, int page) {
        SignedParams params = SignedParams.of();
        params.add("page", page);
        return this.get(listener, RespPlartform.class, "/user/possible-friend", params);
    }


    /**
     * The full profile edit, which the shorter editUserInfo overloads delegate to. Any positive
     * gender becomes 1 and everything else becomes 0: gender 2 sends 1, while 0 or -1 sends 0.
     */
    public BaseRequest<RespAccount2> editUserInfo(ResponseListener<RespAccount2> listener, String name, String intro, String city, int constellation, int gender, String birthday, String photo, String avatar, int firstLogin, String reason, String inviteCode) {

        SignedParams params = new SignedParams();
        params.add("name", name);
        params.add("intro", intro);
        params.add("city", city);
        params.add("constellation", Integer.valueOf(constellation));
        params.add("gender", Integer.valueOf(gender > 0 ? 1 : 0));
        params.add("birthday", birthday);
        params.add("photo", photo);
        params.add("avatar", avatar);
        params.add("first_login", firstLogin);
        params.add("reason", reason);
        params.add("invite_code", inviteCode);
        return this.post(listener, RespAccount2.class, "/user/edit", params);
    }

    /**
     * Posts to the same /user/edit path as editUserInfo, but with only the background field.
     */
    public BaseRequest<RespAccount2> updateBackground(ResponseListener<RespAccount2> listener, String background) {
        SignedParams params = new SignedParams();
        params.add("background", background);
        return this.post(listener, RespAccount2.class, "/user/edit", params);
    }

    /**
     * The same /user/edit path, sending only background_sound.
     */
    public BaseRequest<RespAccount2> updateBackgroundSound(ResponseListener<RespAccount2> listener, String backgroundSound) {
        SignedParams params = new SignedParams();
        params.add("background_sound", backgroundSound);
        return this.post(listener, RespAccount2.class, "/user/edit", params);
    }

    /**
     * Passes null for both reason and inviteCode.
     */
    public BaseRequest<RespAccount2> editUserInfo(ResponseListener<RespAccount2> listener, String name, String intro, String city, int constellation, int gender, String birthday, String photo, String avatar, int firstLogin) {
        return this.editUserInfo(listener, name, intro, city, constellation, gender, birthday, photo, avatar, firstLogin, null, null);
    }

    /**
     * Passes null only for inviteCode.
     */
    public BaseRequest<RespAccount2> editUserInfo(ResponseListener<RespAccount2> listener, String name, String intro, String city, int constellation, int gender, String birthday, String photo, String avatar, int firstLogin, String reason) {
        return this.editUserInfo(listener, name, intro, city, constellation, gender, birthday, photo, avatar, firstLogin, reason, null);
    }

    /**
     * Posts caller-built params to /user/edit as they are, for any mix of fields that the fixed
     * overloads do not cover.
     */
    public BaseRequest<RespAccount2> editUserInfo(ResponseListener<RespAccount2> listener, SignedParams params) {
        return this.post(listener, RespAccount2.class, "/user/edit", params);
    }
    /**
     * The same /user/edit path, sending only birthday.
     */
    public BaseRequest<RespAccount2> updateBirthday(ResponseListener<RespAccount2> listener,String birthday) {
        SignedParams params = new SignedParams();
        params.add("birthday", birthday);
        return this.post(listener, RespAccount2.class, "/user/edit", params);
    }



    /**
     * Sends the same fields to the same path as bindMobile2, but parses the response as
     * RespAccount2.
     */
    @Deprecated
    public BaseRequest<BaseResponse<MAccount>> bindMobile(ResponseListener<RespAccount2> listener, String phone, String code) {
        SignedParams params = new SignedParams();
        params.add("phone", phone);
        params.add("code", code);
        return this.post(listener, RespAccount2.class, "/index/bind-mobile", params);
    }

    /**
     * Same request as bindMobile, but the response is parsed as RespAccount3.
     */
    public BaseRequest<BaseResponse<String>> bindMobile2(ResponseListener<RespAccount3> listener, String phone, String code) {
        SignedParams params = new SignedParams();
        params.add("phone", phone);
        params.add("code", code);
        return this.post(listener, RespAccount3.class, "/index/bind-mobile", params);
    }

    public BaseRequest updatePassword(ResponseListener listener, String oldPWD, String newPWD) {
        // The pairs are given inline as key, value. newPWD is sent as both new_password and
        // new_password_again, so checking that the confirmation matches is up to the caller. The
        // keys appParam and actParam come from ApiClient.
        SignedParams params = SignedParams.of(
                appParam, "user",
                actParam, "update_password",
                "old_password", oldPWD,
                "new_password", newPWD,
                "new_password_again", newPWD);
        return this.post(listener, BaseResponse.class, "/index/update-password",params);
    }

    /**
     * Only the platform name is sent.
     */
    public BaseRequest unbindOpen(ResponseListener listener, String platform) {
        return this.post(listener, BaseResponse.class,
                "/user/unbind-open", SignedParams.of("platform", platform));
    }

    /**
     * Mirrors openLogin's token fields, but posts to /user/bind-open.
     */
    public BaseRequest bindOpen(ResponseListener listener, String platform, String platfromId, String accessToken,
                                String refreshToken, String expiresIn) {
        return this.post(listener, BaseResponse.class,
                "/user/bind-open",
                SignedParams.of("platform", platform,
                        "platform_id", platfromId,
                        "access_token", accessToken,
                        "refresh_token", refreshToken,
                        "expires_in", expiresIn
                        ));
    }
    /**
     * Sends the target url and parses the response as RespSSOToken.
     */
    public BaseRequest getSsoToken(ResponseListener<RespSSOToken> listener, String url) {
        return this.post(listener, RespSSOToken.class,"/user/get-sso-token",SignedParams.of("url",url));
    }

    /**
     * The caller's _loc value is sent unchanged as a GET query field.
     */
    public BaseRequest getCountryCode(ResponseListener<RespDistrict> listener,String _loc){
        SignedParams signedParams = SignedParams.of();
        signedParams.add("_loc",_loc);
        return this.get(listener,RespDistrict.class,"/system/country-code",signedParams);
    }

    /**
     * The constant names are sent as they are by getFriends, so renaming a constant changes the
     * value on the wire.
     */
    public enum PlatformType {
        sina, mobile
    }
}
