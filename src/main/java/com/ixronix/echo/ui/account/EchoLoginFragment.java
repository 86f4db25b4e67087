/*
 * Runs the account login screen. It offers visitor entry, registration, quick login, phone and
 * email input screens, and third-party sign-in: WeChat and SINA in the domestic build, Facebook
 * and Twitter in the overseas build. Third-party sign-in is an RxJava chain. Authorization fills
 * the inherited open-login fields (mOpenToken, mOpenUid, mOpenUserName, mOpenAvatar and related),
 * openLogin posts them to the server, checkIsFirstLogin decides whether the name or avatar must be
 * filled in, and updateAvatar saves them. The Subscriber from getSub then routes to profile
 * completion, a pending route or the main screen. WeChat reports its authorization result through
 * an event bus event rather than a callback, and then joins the same openLogin chain.
 */
package com.ixronix.echo.ui.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.chenenyu.router.RouteRequest;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.DrawableUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.AccountApi;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.MWechatUser;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.WechatAuthResp;
import com.ixronix.echo.data.model2.WechatUserInfo;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.RespAccount2;
import com.ixronix.echo.push.EchoGetuiPushReceiver;
import com.ixronix.echo.router.interceptor.LoginInterceptor;
import com.ixronix.echo.share.ShareUtils;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.ui.index.EchoWebviewActivity;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.utils.UploadUtil;
import com.ixronix.proxy.upload.UploadProxy;
import com.garvobex.utils.SettingsUtils;
import com.garvobex.utils.task.TaskCallback;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

/**
 * 账户登录
 */
public class EchoLoginFragment extends AbroadLoginFragment implements Handler.Callback, View.OnClickListener {

    /**
     * Codes matched in handleMessage; each one only selects which toast to show.
     */
    private static final int MSG_USERID_FOUND = 1;

    private static final int MSG_LOGIN = 2;

    private static final int MSG_AUTH_CANCEL = 3;

    private static final int MSG_AUTH_ERROR = 4;

    private static final int MSG_AUTH_COMPLETE = 5;

    private View mLoginView;

    private View mButtonRegister;

    private View mPhoneLoginView;

    private View mEmailLoginView;

    private TextView mUserRuleTv;

    /**
     * Ten seconds in milliseconds. The WeChat request hides the progress bar after this long
     * unless a later addProgressBar call moved mLastProgressTime forward.
     */
    static final int TEN_SECOND = 10000;

    /**
     * Set by every addProgressBar call and read by the WeChat timeout, so a progress bar started
     * within the last ten seconds is not hidden by an older timer.
     */
    long mLastProgressTime;
    /**
     * This flag and isSinaLoading are read and cleared together in onResume, which hides the
     * progress bar only when both are true.
     */
    private boolean isSinaError;
    private boolean isSinaLoading;

    // 标识从哪里登录进来
    private int from;

    /**
     * Created in initView with mVolleyTag. It handles the WeChat token, WeChat user-info and
     * open-login requests.
     */
    private AccountApi mApi;

    /**
     * The parent's createView runs first, so this assignment of mContentView to the login layout
     * is the one that stays.
     */
    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mContentView = (ViewGroup) inflate(R.layout.fragment_login_test_b, null);
    }

    /**
     * Returns a new terminal subscriber on each call, so every login attempt gets its own. Errors
     * and completion only hide the progress bar; each emitted account is stored and triggers
     * navigation.
     */
    private Subscriber<MAccount> getSub() {
        return new Subscriber<MAccount>() {
            @Override
            public void onCompleted() {
                hideProgressBar();
            }

            @Override
            public void onError(Throwable e) {
                hideProgressBar();
            }

            @Override
            public void onNext(MAccount mAccount) {
                handleAccount(mAccount);
            }

            // Stores the account before any check, then navigates only while the fragment is
            // attached and not destroyed. is_first equal to 1 sends the user to profile completion
            // with the pending route request. Otherwise LoginInterceptor.openRoute tries to resume
            // the route from the arguments, and when it returns false the main screen opens on the
            // default tab.
            public void handleAccount(MAccount account) {
                AccountManager.setCurrentAccount(account);

                if (getActivity() != null && !isDestroy()) {
                    boolean isFirst = account.is_first == 1;
                    if (isFirst) {
                        EchoRegisterInfoActivity.open(getActivity(), from, (RouteRequest) EchoLoginFragment.this
                                .getArguments().getParcelable("route_request"));
                    } else if (!LoginInterceptor.openRoute(getActivity(), getArguments())) {
                        EchoMainActivity.open(getActivity(), EchoUtils.DEFAULT_TAB);
                    }
                }
            }
        };
    }

    /**
     * Binds views, creates the API client and underlines the agreement link. A user who is already
     * logged in is sent to the main screen and this screen is finished, although initLoginUI still
     * runs afterwards.
     */
    @Override
    public void initView() {
        super.initView();
        mApi = new AccountApi(mVolleyTag);
        mButtonRegister = findViewById(R.id.button_register);
        mLoginView = findViewById(R.id.login_tv);
        mPhoneLoginView = findViewById(R.id.v_login_phone);
        mEmailLoginView = findViewById(R.id.v_login_email);
        mUserRuleTv = (TextView) findViewById(R.id.tv_userule);
        mUserRuleTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Tapping empty space in the content area hides the soft keyboard.
        mContentView.setOnClickListener(v -> hideKeyboard());
        if (AccountManager.isLoggedIn(getApplicationContext())) {
            EchoMainActivity.open(getActivity(), EchoUtils.DEFAULT_TAB);
            finish();
        }
        initLoginUI();
    }

    /**
     * Gives the register and login buttons rounded pressed-state backgrounds and wires the visitor
     * entry and the third-party buttons for the build's region.
     */
    private void initLoginUI() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int px12 = ViewUtils.dp2Px(12);
        params.topMargin = px12;

        // The 21dp corner radius is shared by both button drawables.
        int radius = ViewUtils.dp2Px(21);

        Drawable registerBg = DrawableUtils.createColorStateDrawable(radius, -1, -6710887);
        ViewUtils.setBackground(mButtonRegister, registerBg);

        Drawable loginBg = DrawableUtils.createColorStateDrawable(radius, -9513620, -16732667);
        ViewUtils.setBackground(mLoginView, loginBg);

        // Visitor entry calls ApiRequests.byType with its code and closes the login screen without
        // signing in.
        findViewById(R.id.v_visit).setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                ApiRequests.byType("7001");
                finish();
            }
        });

        // Overseas builds hide the two domestic buttons and show Facebook and Twitter. Their
        // handlers, loginFacebook and loginTwitter, are inherited from the parent class.
        if (LanguageManager.isOverseasApp()) {
            ViewGroup l_third_part = (ViewGroup) findViewById(R.id.l_third_part);
            findViewById(R.id.v_login_webo).setVisibility(View.GONE);
            findViewById(R.id.v_login_wx).setVisibility(View.GONE);
            findViewById(R.id.v_login_fb).setVisibility(View.VISIBLE);
            findViewById(R.id.v_login_tw).setVisibility(View.VISIBLE);
            findViewById(R.id.v_login_fb).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loginFacebook();
                }
            });
            findViewById(R.id.v_login_tw).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loginTwitter();
                }
            });
        } else {
            // wbListener is attached to the v_login_wx view and starts WeChat login with from set
            // to 1. wxListener is attached to v_login_webo and runs the SINA chain with from set
            // to 2. from is later passed to profile completion.
            DelayClickListener wbListener = new DelayClickListener() {
                @Override
                public void click(View view) {
                    ApiRequests.byTypeAndId("7000", "wechat");
                    from = 1;
                    onWechatLoginClick();
                }
            };
            DelayClickListener wxListener = new DelayClickListener() {

                @Override
                public void click(View view) {
                    ApiRequests.byTypeAndId("7000", "sina");
                    from = 2;
                    // In the SINA chain, OAuth emits the platform, getPlatformInfo fills uid, name
                    // and avatar and emits the type string, openLogin signs in and saves profile
                    // data, and getSub navigates.
                    onSinaLoginClick(SHARE_MEDIA.SINA)
                            .flatMap(platform -> getPlatformInfo(platform))
                            .flatMap(loginType -> openLogin(loginType))
                            .subscribe(getSub());
                }
            };

            findViewById(R.id.v_login_webo).setOnClickListener(wxListener);
            findViewById(R.id.v_login_wx).setOnClickListener(wbListener);
        }
    }

    /**
     * Starts WeChat authorization. It returns silently when the fragment is detached or the app is
     * not installed; otherwise it shows progress and sends a SendAuth request whose result arrives
     * later in onEventMainThread.
     */
    private void onWechatLoginClick() {
        FragmentActivity act = getActivity();
        if (null == act) {
            return;
        }

        boolean isWeChatInstalled = UMShareAPI.get(act).isInstall(act, SHARE_MEDIA.WEIXIN);
        if (!isWeChatInstalled) {
            return;
        }
        addProgressBar();
        IWXAPI api;
        api = WXAPIFactory.createWXAPI(getApplicationContext(), ShareUtils.WX_APP_ID);
        api.registerApp(ShareUtils.WX_APP_ID);

        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The timestamp suffix gives each request a distinct state value.
        req.state = "echo_login" + System.currentTimeMillis();
        api.sendReq(req);
        // Fallback for when no WeChat result comes back: after ten seconds it hides progress, but
        // only if no newer addProgressBar call happened. For example, with progress started at t=0
        // and again at t=4000, the timer fires at t=10000 and sees 10000-4000=6000 < 10000, so the
        // second bar stays.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                long current = System.currentTimeMillis();
                if (current - mLastProgressTime >= TEN_SECOND) {
                    hideProgressBar();
                }
            }
        }, TEN_SECOND);
    }

    /**
     * Records when progress was last shown, so the WeChat timeout can tell whether its own
     * progress bar is still the newest.
     */
    @Override
    public void addProgressBar() {
        super.addProgressBar();
        mLastProgressTime = System.currentTimeMillis();
    }

    /**
     * wx eventbus
     */
    @Override
    public void onEventMainThread(MEchoEventBusEntity data) {
        // Only WECHAT_LOGIN events are handled, and the tag is cast to SendAuth.Resp. hideProgress
        // followed by addProgressBar restarts the indicator and resets mLastProgressTime, so the
        // earlier ten-second timer no longer hides it.
        if (data.getEventBusType() == MEchoEventBusEntity.EventBusType.WECHAT_LOGIN) {
            hideProgress();
            SendAuth.Resp resp = (SendAuth.Resp) data.getTag();
            addProgressBar();
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:

                    // On success the authorization code from the response is exchanged for an
                    // access token, and getWechatUserInfo continues with the returned user.
                    mApi.getWechatAccessToken(new ResponseListener<WechatAuthResp>() {
                                                  @Override
                                                  public void deliverResponse(WechatAuthResp authResp) {
                                                      MWechatUser user = authResp.getResult();
                                                      getWechatUserInfo(user);
                                                  }

                                                  @Override
                                                  public void onErrorResponse(VolleyError error) {
                                                      SettingsUtils.showToast(getApplicationContext(),
                                                              R.string.weixin_fail);
                                                      hideProgressBar();
                                                  }
                                              }, resp.code
                    );
                    break;

                // Denied, cancelled and any other result code end the attempt and hide progress;
                // only cancellation shows a toast.
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    hideProgressBar();
                    break;

                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    hideProgressBar();
                    SettingsUtils.showToast(getApplicationContext(), R.string.weixin_cancel);
                    break;

                default:
                    hideProgressBar();
                    break;

            }
        }
    }

    /**
     * Copies the token and openid into the inherited open fields first, because the user-info
     * request and the later openLogin call read mOpenUid and mOpenToken. The fetched nickname and
     * head image become the name and avatar sent to the server, and the user is saved through
     * EchoUtils before login.
     */
    private void getWechatUserInfo(final MWechatUser user) {
        initWechatParam(user);
        mApi.fetchWechatUserInfo(new ResponseListener<WechatUserInfo>() {

            @Override
            public void deliverResponse(WechatUserInfo response) {
                user.setUserInfo(response);
                EchoUtils.saveWechatUser(user);
                mOpenUserName = response.getNickname();
                mOpenAvatar = response.getHeadimgurl();
                openLogin("wechat").subscribe(getSub());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                SettingsUtils.showToast(getApplicationContext(), R.string.weixin_fail);
                hideProgressBar();
            }
        }, mOpenUid, mOpenToken);

    }

    /**
     * Leaves the screen through the activity's back handling unless the fragment is already
     * destroyed.
     */
    private void animationFinish() {
        if (isDestroy) {
            return;
        }

        getActivity().onBackPressed();
    }

    /**
     * Clears a stale SINA loading state when the screen resumes. Both flags must be true for the
     * progress bar to be hidden, and both are then reset together.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isSinaLoading && isSinaError) {
            hideProgressBar();
            isSinaLoading = false;
            isSinaError = false;
        }
    }

    private void startAnimation() {
        LoginFadeIn();
    }

    private void LoginFadeIn() {
        // Loads the fade-in animation and starts it; its listener callbacks do nothing.
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.login_fade_in);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        anim.start();
    }

    /**
     * Wires the register, quick-login, phone, email and agreement entries. Phone and email both
     * open EchoLoginputActivity, with type 1 or 4, and forward the pending route request so it
     * survives the extra screen.
     */
    @Override
    public void initListener() {
        super.initListener();
        mButtonRegister.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                onRegisterClick();
            }
        });
        mLoginView.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View view) {
                // Quick login sets from to 0 before opening the quick-login fragment with the same
                // arguments.
                from = 0;
                onLoginClick();
            }
        });

        mPhoneLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EchoLoginputActivity.open(getActivity(), 1,
                        (RouteRequest) getArguments().getParcelable("route_request"));
            }
        });

        mEmailLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EchoLoginputActivity.open(getActivity(), 4,
                        (RouteRequest) getArguments().getParcelable("route_request"));
            }
        });

        mUserRuleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EchoWebviewActivity.open(getActivity(), getString(R.string.echo_user_agreement),
                        "https://www.sound-app.example/index/agreement?v=user");
            }
        });

        // A callback whose methods do nothing is set as primary on mConnectionUtils when that
        // object exists.
        TaskCallback l = new TaskCallback() {

            @Override
            public Object executeRequest(int action, Object... params) throws Exception {
                return null;
            }

            @Override
            public void onProgress(int action, Object... values) {
            }

            @Override
            public void onError(int action, String message) {
            }

        };
        if (mConnectionUtils != null) {
            mConnectionUtils.setPrimary(l);
        }
    }

    /**
     * All fragment arguments, including any route_request, are forwarded to the registration
     * activity.
     */
    private void onRegisterClick() {
        ApiRequests.byType("2001");
        Intent intent = new Intent(getActivity(), EchoRegisterActivity.class);
        intent.putExtras(getArguments());
        startActivity(intent);
    }

    private void onLoginClick() {
        EchoFragmentContainerActivity.open(getActivity(), EchoQuickLoginFragment.class, getArguments());
    }

    /**
     * Shows progress at once. The OAuth call itself starts only when the returned Observable is
     * subscribed, because Observable.create defers it. A non-null result fills the token fields
     * and emits the platform; a null map, an error or a cancel becomes onError through onRxError.
     */
    public Observable<SHARE_MEDIA> onSinaLoginClick(SHARE_MEDIA media) {
        addProgressBar();
        return Observable.create(emitter -> UMShareAPI.get(getActivity())
                .doOauthVerify(getActivity(), media, new UMAuthListener() {
                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> value) {
                        if (isDestroy()) {
                            return;
                        }
                        if (null != value) {
                            Logs.e(tag + " value:" + value);
                            initSinaOAuthParam(value);
                            emitter.onNext(share_media);
                        } else {
                            onRxError(emitter, new master.flame.danmaku.danmaku.loader.IllegalDataException("error"));
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                        onRxError(emitter, throwable);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {
                        onRxError(emitter, new master.flame.danmaku.danmaku.loader.IllegalDataException("cancel"));
                    }
                }));
    }

    /**
     * Delivers the error unless the throwable or observer is null or the fragment is destroyed. An
     * exception thrown by onError is caught and printed, so it does not propagate into the SDK
     * callback.
     */
    private void onRxError(Observer observer, Throwable t) {
        if (t == null || observer == null) {
            return;
        }
        try {
            if (isDestroy()) {
                return;
            }
            observer.onError(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the WeChat token response onto the shared open-login fields that getWechatUserInfo and
     * openLogin read.
     */
    private void initWechatParam(MWechatUser user) {
        mOpenToken = user.getAccess_token();
        mOpenUid = user.getOpenid();
        mOpenExpiresIn = user.getExpires_in();
        mOpenRefreshToken = user.getRefresh_token();
    }

    /**
     * Falls back to the access_key entry when access_token is missing. uid is not read here;
     * getPlatformInfo sets it later.
     */
    private void initSinaOAuthParam(Map<String, String> value) {
        mOpenToken = value.get("access_token");
        if (mOpenToken == null) {
            mOpenToken = value.get("access_key");
        }
        mOpenExpiresIn = value.get("expires_in");
        mOpenRefreshToken = value.get("refresh_token");
    }

    /**
     * String.valueOf turns a missing uid into the text "null" rather than a null reference.
     */
    private void initSinaInfoParam(Map<String, String> value) {
        mOpenUid = String.valueOf(value.get("uid"));
        mOpenUserName = value.get("screen_name");
        mOpenAvatar = value.get("profile_image_url");
    }


    /**
     * Fetches the profile after OAuth, and fails at once when the fragment is detached. On
     * completion it fills uid, name and avatar and emits the fixed type "sina", whatever platform
     * was passed in.
     */
    public Observable<String> getPlatformInfo(SHARE_MEDIA share_media) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                FragmentActivity act = getActivity();
                if (null == act) {
                    subscriber.onError(new Exception(""));
                    return;
                }
                UMShareAPI.get(act).getPlatformInfo(act, share_media,
                        new UMAuthListener() {
                            @Override
                            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> value) {
                                if (isDestroy()) {
                                    return;
                                }
                                initSinaInfoParam(value);
                                subscriber.onNext("sina");
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                                onRxError(subscriber, throwable);
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media, int i) {
                                onRxError(subscriber, new master.flame.danmaku.danmaku.loader.IllegalDataException("cancel"));
                            }
                        });
            }
        });
    }

    /**
     * Shared entry for every third-party type. It uses mRefreshToken as the secret only for
     * twitter and mOpenToken otherwise. EchoUtils.getCurrentAccount runs inside the flatMap
     * lambda, after deliverResponse has stored the new account, and the result then flows into
     * updateAvatar.
     */
    @Override
    protected Observable<MAccount> openLogin(String type) {
        Observable<String[]> observable;
        String token = "twitter".equals(type) ? mRefreshToken : mOpenToken;
        observable = openLogin(type, mOpenUserName, mOpenToken, mOpenExpiresIn, mOpenUid, token, mOpenAvatar);
        return observable.flatMap(values -> checkIsFirstLogin(values[0], values[1], EchoUtils.getCurrentAccount()))
                .flatMap(result -> updateAvatar(result));
    }

    /**
     * Posts the open login together with the push client id. On success it stores the account,
     * turns on open-login mode, posts a main-screen refresh event after 100 ms and builds a
     * fallback name. For example, nickname Ann at a time ending in 12345 ms gives 12345 % 10000 =
     * 2345, so Ann_2345; a remainder of 42 gives Ann_42.
     */
    private Observable<String[]> openLogin(String type,
                                           String userName, String openToken, String openExpiredIn, String openUid, String accessTokenSecret, String avatar) {
        return Observable.create(emitter -> mApi.openLogin(new ResponseListener<RespAccount2>() {
            @Override
            public void deliverResponse(RespAccount2 response) {
                MAccount account = response.getResult();
                AccountManager.setCurrentAccount(account);
                EchoUtils.setOpenLogin(true);
                MEchoEventBusEntity.postDelay(MEchoEventBusEntity.EventBusType.REFRESH_MAIN_LOGIN_UI, 100);
                // 昵称 + 时间戳末四位
                String name = userName + "_" + System.currentTimeMillis() % 10000;
                emitter.onNext(new String[]{avatar, name});
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                emitter.onError(error);
            }
        }, openUid + "", type, userName, openToken, accessTokenSecret, openExpiredIn, EchoGetuiPushReceiver.clientId));

    }

    /**
     * 头像为空或需要改名时补全资料，发出 {头像地址, 账户}；无需更新时发出 null
     */
    private Observable<Object[]> checkIsFirstLogin(String avatar, String name, MAccount account) {
        return Observable.create(new Observable.OnSubscribe<Object[]>() {
            @Override
            public void call(Subscriber<? super Object[]> subscriber) {
                // EchoUtils decides whether the name needs updating. The avatar counts as missing
                // only when the account has none and the platform supplied one.
                boolean needUpdateName = EchoUtils.needUpdateName(account);
                boolean needUpdateAvatar = TextUtils.isEmpty(account.getAvatar()) && !TextUtils.isEmpty(avatar);
                if (!needUpdateAvatar && !needUpdateName) {
                    subscriber.onNext(null);
                } else {
                    // Overwrites only the fields that need it, on the same account object that
                    // updateAvatar later sends.
                    account.setAvatar(needUpdateAvatar ? avatar : account.getAvatar());
                    account.setName(needUpdateName ? name : account.getName());
                    // The third-party avatar is uploaded only when the account needs one, and the
                    // hosted URL is emitted. Otherwise an empty URL goes forward.
                    if (needUpdateAvatar) {
                        UploadUtil.uploadFileToQiniu(avatar, UploadProxy.FileType.scope_image,
                                new UploadProxy.UploadCallback() {
                                    @Override
                                    public void onSuccess(String url) {
                                        subscriber.onNext(new Object[]{url, account});
                                    }

                                    @Override
                                    public void onFailure() {
                                        subscriber.onError(new Exception("upload avatar failed"));
                                    }
                                });
                    } else {
                        subscriber.onNext(new Object[]{"", account});
                    }
                }
            }
        });
    }

    /**
     * A null array means nothing to save, so the current account passes through. Otherwise the
     * profile is saved with the uploaded URL in both avatar arguments, or an empty URL when only
     * the name changed. The is_first value captured beforehand is copied onto the result so
     * handleAccount can still route a new user to profile completion. On failure the chain errors,
     * and the locally filled account is stored and profile completion is opened.
     */
    private Observable<MAccount> updateAvatar(Object[] values) {
        return Observable.create(new Observable.OnSubscribe<MAccount>() {
            @Override
            public void call(Subscriber<? super MAccount> subscriber) {
                if (values == null) {
                    subscriber.onNext(EchoUtils.getCurrentAccount());
                    return;
                }
                String avatarUrl = (String) values[0];
                MAccount account = (MAccount) values[1];
                int isFirst = account.is_first;
                new AccountApi("").editUserInfo(new ResponseListener<RespAccount2>() {
                    @Override
                    public void deliverResponse(RespAccount2 response) {
                        MAccount result = response.getResult();
                        if (result != null) {
                            result.is_first = isFirst;
                        }
                        subscriber.onNext(result);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        subscriber.onError(error);
                        AccountManager.setCurrentAccount(account);
                        EchoRegisterInfoActivity.open(getActivity(), from,
                                (RouteRequest) getArguments().getParcelable("route_request"));
                    }
                }, account.getName(), account.getIntro(), account.getCity(),
                        StringUtils.parseInt(account.getConstellation()), account.getGender(),
                        account.getBirthday(), avatarUrl, avatarUrl, 1);
            }
        });
    }

    /**
     * Maps each message code to a toast. Returning false lets the Handler's own handleMessage run
     * as well.
     */
    @Override
    public boolean handleMessage(Message msg) {
        String text = null;
        switch (msg.what) {
            case MSG_USERID_FOUND:
                Toast.makeText(AppConfig.getApplication(), R.string.userid_found, Toast.LENGTH_SHORT).show();
                break;
            case MSG_LOGIN:
                // The logining string is formatted with msg.obj.
                text = getString(R.string.logining, msg.obj);
                Toast.makeText(AppConfig.getApplication(), text, Toast.LENGTH_SHORT).show();
                break;
            case MSG_AUTH_CANCEL:
                toast(R.string.auth_cancel);
                break;
            case MSG_AUTH_ERROR:
                toast(R.string.auth_error);
                break;
            case MSG_AUTH_COMPLETE:
                toast(R.string.auth_complete);
                break;
        }
        return false;
    }

    /**
     * Inflates one open-login item and keeps its icon view; setIconRes applies only the icon
     * resource.
     */
    private static class LoginOptionHolder {

        View itemView;
        ImageView iconView;

        public LoginOptionHolder(Context context) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_open_login, null);
            iconView = (ImageView) itemView.findViewById(R.id.login_title_tv);
        }

        public void setIconRes(@DrawableRes int iconRes, @StringRes int title) {
            iconView.setImageResource(iconRes);
        }

        public void setClickListener(View.OnClickListener listener) {
            itemView.setOnClickListener(listener);
        }
    }


    /**
     * finishOrJumpMain runs before the parent's back handling, and the parent's result is
     * returned.
     */
    @Override
    public boolean onBackPressed() {
        finishOrJumpMain();
        return super.onBackPressed();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
