/*
 * Runs third-party login for several platforms and collects the results in one AuthData object.
 * authorize(platform) returns an Observable that emits the platform once AuthData holds that
 * platform's token and profile. WeChat goes through the WeChat SDK and returns through an EventBus
 * event, and Sina goes through UMShareAPI followed by a profile fetch. Facebook and Twitter are
 * handed to FacebookAuthHandler and TwitterLogin, which write into the same AuthData. The object
 * registers with EventBus when built, so release must be called to unregister it, and the host
 * must forward onActivityResult for the Facebook and Twitter flows.
 */
package com.ixronix.echo.ui.account.bind;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.app.IContext;
import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.ToastUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.AccountApi;
import com.ixronix.echo.data.model2.MWechatUser;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.WechatAuthResp;
import com.ixronix.echo.data.model2.WechatUserInfo;
import com.ixronix.echo.share.ShareUtils;
import com.garvobex.utils.SettingsUtils;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.util.Map;

import rx.Observable;
import rx.Observable.OnSubscribe;
import rx.Observer;
import rx.Subscriber;

public class ThirdAuth {
    String logTag = ThirdAuth.class.getSimpleName();
    IContext context;
    private AccountApi authApi;
    AuthCallback authListener;
    AuthData authData;
    /**
     * Subscriber of the current WeChat authorize call. It is set when that Observable is
     * subscribed, and the EventBus handler and the user-info callback use it later to emit or
     * fail.
     */
    private Subscriber<? super Platform> resultSubscriber;
    private TwitterLogin twitterAuth;
    private FacebookAuthHandler facebookAuth;

    public interface AuthCallback {
        void onAuthSuccess(ThirdAuth auth);

        void onAuthError(ThirdAuth auth, Exception exp);
    }

    public enum Platform {
        /**
         * toString returns the label, so FACEBOOK prints as "facebook".
         */
        SINA("sina"), WECHAT("qq"),WECHAT_CIRCLE("wechat_circle"), FACEBOOK("facebook"), TWITTER("twitter"), PHONE("phone"), E_MALI("email");
        String label;

        Platform(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }

        /**
         * Returns a localized name for SINA, WECHAT, FACEBOOK, TWITTER and PHONE. WECHAT_CIRCLE
         * and E_MALI keep their labels, so E_MALI gives "email".
         */
        public String getDisplayName() {
            String name = toString();
            switch (this) {
                case SINA:
                    name = AppConfig.getApplication().getString(R.string.common_weibo);
                    break;
                case WECHAT:
                    name = AppConfig.getApplication().getString(R.string.common_wechat);
                    break;
                case FACEBOOK:
                    name = AppConfig.getApplication().getString(R.string.facebook);
                    break;
                case TWITTER:
                    name = AppConfig.getApplication().getString(R.string.twitter);
                    break;
                case PHONE:
                    name = AppConfig.getApplication().getString(R.string.phone_num);
                    break;
            }
            return name;
        }
    }

    /**
     * Result of a login. The fields are package-private, so the auth code in this package assigns
     * them directly. Sina and WeChat set the expiry and refresh token, while the Facebook handler
     * sets neither.
     */
    public static class AuthData extends BaseModel {

        String mOpenUid;
        String mOpenToken;
        String mOpenExpiresIn;
        String mOpenRefreshToken;
        String mOpenUserName;
        String mOpenAvatar;

        public String getOpenUid() {
            return mOpenUid;
        }

        public void setOpenUid(String openUid) {
            this.mOpenUid = openUid;
        }

        public String getOpenToken() {
            return mOpenToken;
        }

        public void setOpenToken(String openToken) {
            this.mOpenToken = openToken;
        }

        public String getOpenExpiresIn() {
            return mOpenExpiresIn;
        }

        public void setOpenExpiresIn(String openExpireIn) {
            this.mOpenExpiresIn = openExpireIn;
        }

        public String getOpenRefreshToken() {
            return mOpenRefreshToken;
        }

        public void setOpenRefreshToken(String openRefreshToken) {
            this.mOpenRefreshToken = openRefreshToken;
        }

        public String getOpenUserName() {
            return mOpenUserName;
        }

        public void setOpenUserName(String openUserName) {
            this.mOpenUserName = openUserName;
        }

        public String getOpenAvatar() {
            return mOpenAvatar;
        }

        public void setOpenAvatar(String openAvatar) {
            this.mOpenAvatar = openAvatar;
        }


    }

    public ThirdAuth(IContext context) {
        this.context = context;
        // Registers with EventBus at once because WeChat results arrive only as events. The
        // context's class name is passed to AccountApi.
        authApi = new AccountApi(context.getClass().getName());
        EventBus.getDefault().register(this);
    }

    public void setAuthListener(AuthCallback authListener) {
        this.authListener = authListener;
    }

    public Activity getActivity() {
        return context.getActivity();
    }

    public boolean isContextGone() {
        // True after release, which nulls the context. UM callbacks check it and drop results that
        // arrive after that.
        return null == context;
    }

    public AuthData getAuthData() {
        return authData;
    }

    /**
     * Clears any earlier WeChat subscriber and creates AuthData only on the first call, then
     * reuses it. The Facebook and Twitter handlers built here therefore keep writing to the
     * instance that getAuthData returns. WECHAT_CIRCLE, PHONE and E_MALI have no case and return
     * null.
     */
    public Observable<Platform> authorize(final Platform platform) {
        resultSubscriber = null;
        if (authData == null) {
            authData = new AuthData();
        }

        Observable<Platform> observable = null;
        switch (platform) {
            case WECHAT:
                observable = Observable.create(new OnSubscribe<Platform>() {
                    @Override
                    public void call(Subscriber<? super Platform> subscriber) {
                        // Sends the request and then stores the subscriber. The reply comes back
                        // later through onEventMainThread, and only after two more network calls
                        // is resultSubscriber given the platform.
                        startWechatLogin();
                        resultSubscriber = subscriber;
                    }
                });
                break;
            case SINA:
                observable = Observable.create(new OnSubscribe<Platform>() {
                    @Override
                    public void call(final Subscriber<? super Platform> subscriber) {
                        UMShareAPI.get(getActivity()).doOauthVerify(getActivity(), toShareMedia(platform), new UMAuthListener() {
                            @Override
                            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> value) {
                                if (isContextGone()) {
                                    return;
                                }
                                // A null map counts as failure. Otherwise the tokens are read and
                                // the flatMap below fetches the profile for the same platform.
                                if (value != null) {
                                    Logs.e(logTag + " value:" + value.keySet());
                                    fillTokenFromMap(value);
                                    subscriber.onNext(platform);
                                } else {
                                    notifyError(subscriber, new master.flame.danmaku.danmaku.loader.IllegalDataException("error"));
                                }
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                                notifyError(subscriber, throwable);
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media, int i) {
                                notifyError(subscriber, new master.flame.danmaku.danmaku.loader.IllegalDataException("cancel"));
                            }
                        });
                    }
                }).flatMap(selected -> getPlatformInfo2(selected));
                break;
            case FACEBOOK:
                if(facebookAuth == null ){
                    facebookAuth = new FacebookAuthHandler(context,authData);
                }
                observable = facebookAuth.loginFacebook(platform);
                break;
            case TWITTER:
                if(twitterAuth == null ){
                    twitterAuth = new TwitterLogin(context,authData);
                }
                observable = twitterAuth.login(platform);
                break;
        }
        return observable;
    }

    private void startWechatLogin() {
        Activity activity = getActivity();
        // Returns without sending a request when there is no activity or WeChat is not installed.
        if (null == activity) {
            return;
        }
        boolean isInstall = UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN);
        if (!isInstall) {
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), ShareUtils.WX_APP_ID);
        api.registerApp(ShareUtils.WX_APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo requests access to the user's profile. The state is "echo_login"
        // followed by the current time in milliseconds.
        req.scope = "snsapi_userinfo";
        req.state = "echo_login" + System.currentTimeMillis();
        api.sendReq(req);
    }

    /**
     * The onEventMainThread name makes this EventBus library deliver the event on the main thread.
     * A WECHAT_LOGIN event carries the SDK response as its tag, cast to SendAuth.Resp. Only ERR_OK
     * continues, exchanging resp.code for tokens; a denial is ignored and a user cancel only shows
     * a toast.
     */
    public void onEventMainThread(MEchoEventBusEntity event) {
        if (event.getEventBusType() == MEchoEventBusEntity.EventBusType.WECHAT_LOGIN) {
            BaseResp baseResp = (BaseResp) event.getTag();
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:

                    break;
                case BaseResp.ErrCode.ERR_OK:

                    authApi.getWechatAccessToken(new ResponseListener<WechatAuthResp>() {
                        @Override
                        public void deliverResponse(WechatAuthResp data) {
                            onWechatAuth(data);
                        }

                        private void onWechatAuth(WechatAuthResp resp) {
                            loginWechat(resp.getResult());
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            SettingsUtils.showToast(getActivity(), R.string.weixin_fail);
                        }
                    }, resp.code);

                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    SettingsUtils.showToast(getActivity(), R.string.weixin_cancel);
                    break;
            }
        } else if (event.getEventBusType() == MEchoEventBusEntity.EventBusType.SHARE_CANCEL) {
            // A SHARE_CANCEL event fails the pending WeChat Observable with an Exception that has
            // an empty message, unless it has already unsubscribed.
            if (null != resultSubscriber && !resultSubscriber.isUnsubscribed()) {
                resultSubscriber.onError(new Exception(""));
            }
        }
    }

    private void loginWechat(final MWechatUser user) {
        // fillWechatToken must run first because the user-info request below takes
        // authData.mOpenUid and mOpenToken as its arguments. The profile is then saved with the
        // WeChat user, and the platform is emitted to the pending subscriber if there is one.
        fillWechatToken(user);

        authApi.fetchWechatUserInfo(new ResponseListener<WechatUserInfo>() {
            @Override
            public void deliverResponse(WechatUserInfo data) {
                onWechatUserInfo(data);
            }

            private void onWechatUserInfo(WechatUserInfo info) {
                user.setUserInfo(info);
                EchoUtils.saveWechatUser(user);
                authData.mOpenUserName = info.getNickname();
                authData.mOpenAvatar = info.getHeadimgurl();
                if (resultSubscriber != null) {
                    resultSubscriber.onNext(Platform.WECHAT);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed profile fetch only shows a toast.
                SettingsUtils.showToast(getActivity(), R.string.weixin_fail);
            }
        }, authData.mOpenUid, authData.mOpenToken);

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result to each handler that authorize has created so far; a handler never
        // created is skipped.
        if (facebookAuth != null) {
            facebookAuth.onActivityResult(requestCode, resultCode, data);
        }
        if (twitterAuth != null) {
            twitterAuth.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void release() {
        // Nulling the context makes isContextGone true, so later UM callbacks and notifyError
        // return early.
        context = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Maps a platform to the UM media constant; PHONE and E_MALI map to null.
     */
    private SHARE_MEDIA toShareMedia(Platform platform) {
        SHARE_MEDIA media = null;
        switch (platform) {
            case FACEBOOK:
                media = SHARE_MEDIA.FACEBOOK;
                break;
            case WECHAT:
                media = SHARE_MEDIA.WEIXIN;
                break;
            case WECHAT_CIRCLE:
                media = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case SINA:
                media = SHARE_MEDIA.SINA;
                break;
            case TWITTER:
                media = SHARE_MEDIA.TWITTER;
            default:
                break;
        }
        return media;
    }

    /**
     * Second Sina step: fetches the profile through UMShareAPI and emits the platform after
     * fillUserInfo. A missing activity fails with an Exception that has an empty message, and a
     * cancel passes null to notifyError, which ignores it.
     */
    private Observable<Platform> getPlatformInfo2(final Platform platform) {
        return Observable.create(new OnSubscribe<Platform>() {
            @Override
            public void call(final Subscriber<? super Platform> subscriber) {
                Activity activity = getActivity();
                if (null == activity) {
                    subscriber.onError(new Exception(""));
                    return;
                }
                UMShareAPI.get(activity).getPlatformInfo(activity, toShareMedia(platform), new UMAuthListener() {
                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i1, java.util.Map<String, String> map) {
                        if (isContextGone()) {
                            return;
                        }
                        fillUserInfo(map);
                        subscriber.onNext(platform);
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                        notifyError(subscriber, throwable);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {
                        notifyError(subscriber, null);
                    }
                });
            }
        });
    }



    private void fillWechatToken(MWechatUser user) {
        authData.mOpenToken = user.getAccess_token();
        authData.mOpenUid = user.getOpenid();
        authData.mOpenExpiresIn = user.getExpires_in();
        authData.mOpenRefreshToken = user.getRefresh_token();
    }

    private void fillUserInfo(Map<String, String> map) {
        // String.valueOf turns a missing uid into the text "null" instead of a null reference.
        authData.mOpenUid = String.valueOf(map.get("uid"));
        authData.mOpenUserName = map.get("screen_name");
        authData.mOpenAvatar = map.get("profile_image_url");
    }

    private void fillTokenFromMap(Map<String, String> map) {
        // Falls back to access_key when the map has no access_token. Missing expiry or refresh
        // keys leave those fields null.
        authData.mOpenToken = map.get("access_token");
        if(authData.mOpenToken ==null) {
            authData.mOpenToken = map.get("access_key");
        }
        authData.mOpenExpiresIn = map.get("expires_in");
        authData.mOpenRefreshToken = map.get("refresh_token");
    }

    private void notifyError(Observer observer, Throwable ex) {
        try {
            // Returns early for a null error, a null observer or a released context. Anything
            // thrown by onError is caught and printed.
            if (ex == null || observer == null || isContextGone()) {
                return;
            }
            observer.onError(ex);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showToast(String text) {
        ToastUtils.show(AppConfig.getApplication(),text);
    }
}
