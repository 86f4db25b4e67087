/*
 * Signs the user in through Facebook or Twitter, then onto this app's server. loginAbroad gets a
 * platform from ThirdAuth, copies its tokens into the mOpen* fields, and hands the platform name
 * to the subclass's openLogin. It then sends a new user to the register-info screen. Anyone else
 * goes to the pending route, or to the main screen when there is none.
 */
package com.ixronix.echo.ui.account;

import android.content.Intent;

import com.chenenyu.router.RouteRequest;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.router.interceptor.LoginInterceptor;
import com.ixronix.echo.ui.account.bind.ThirdAuth;
import com.ixronix.echo.ui.index.EchoMainActivity;

import rx.Observable;
import rx.Subscriber;

/**
 * Login screen base with the overseas sign-ins (Facebook, Twitter). It keeps the third-party
 * tokens of the latest sign-in in the mOpen* fields, which openLogin sends to the server.
 */
public abstract class AbroadLoginFragment extends AccountFragment {

    /**
     * Filled by takeAuthData before each openLogin call; when the SDK gives no auth data, the
     * values of the previous sign-in stay.
     */
    protected String mOpenUid;
    protected String mOpenToken;
    protected String mOpenExpiresIn;
    protected String mOpenRefreshToken;
    protected String mOpenUserName;
    protected String mOpenAvatar;
    /**
     * Twitter's token secret, sent in place of the token by a Twitter open login.
     */
    protected String mRefreshToken;

    /**
     * Created on the first sign-in tap and kept for later ones; it needs onResult to get the SDK
     * screens' results, and onDestroy releases it.
     */
    private ThirdAuth mThirdAuth;

    /**
     * Signs in to the server with the third-party tokens held in the mOpen* fields and emits the
     * account.
     */
    protected abstract Observable<MAccount> openLogin(String type);

    protected void loginFacebook() {
        loginAbroad(ThirdAuth.Platform.FACEBOOK);
    }

    protected void loginTwitter() {
        loginAbroad(ThirdAuth.Platform.TWITTER);
    }

    /**
     * Without an activity nothing starts, so no progress bar is left showing.
     */
    private void loginAbroad(final ThirdAuth.Platform platform) {
        if (getActivity() == null) {
            return;
        }
        // A single ThirdAuth serves both platforms, so onResult can forward every SDK result to
        // the one that started it.
        if (mThirdAuth == null) {
            mThirdAuth = new ThirdAuth(this);
        }
        Observable<ThirdAuth.Platform> auth = mThirdAuth.authorize(platform);
        // No observable means there is no sign-in to wait for, so the progress bar is not added.
        if (auth == null) {
            return;
        }
        addProgressBar();
        // The tokens are copied before openLogin runs, so the subclass reads this sign-in's
        // values; p.toString() is the type string sent to the server.
        auth.flatMap(p -> {
            takeAuthData(mThirdAuth.getAuthData());
            return openLogin(p.toString());
        }).subscribe(new Subscriber<MAccount>() {
            @Override
            public void onCompleted() {
                // The progress bar is hidden on every outcome: completion, error and each emitted
                // account.
                hideProgressBar();
            }

            @Override
            public void onError(Throwable e) {
                hideProgressBar();
                // Failure of either the SDK step or the server step lands here; the toast is
                // skipped once the fragment is destroyed.
                if (!isDestroy()) {
                    toast(R.string.auth_error);
                }
            }

            @Override
            public void onNext(MAccount account) {
                hideProgressBar();
                // A null account, or a screen already gone, ends the flow without navigating.
                if (account == null || getActivity() == null || isDestroy()) {
                    return;
                }
                // The route the user was headed to before login was required, if the arguments
                // carry one.
                RouteRequest request = getArguments() == null ? null
                        : (RouteRequest) getArguments().getParcelable("route_request");
                // is_first == 1 marks an account just created, which must fill in its register
                // info first.
                if (account.is_first == 1) {
                    EchoRegisterInfoActivity.open(getActivity(), EchoRegisterInfoActivity.LOGIN_TYPE_PHONE, request);
                } else if (!LoginInterceptor.openRoute(getActivity(), getArguments())) {
                    EchoMainActivity.open(getActivity(), EchoUtils.DEFAULT_TAB);
                }
            }
        });
    }

    private void takeAuthData(ThirdAuth.AuthData data) {
        // Null auth data leaves every field as it was.
        if (data == null) {
            return;
        }
        mOpenUid = data.getOpenUid();
        mOpenToken = data.getOpenToken();
        mOpenExpiresIn = data.getOpenExpiresIn();
        mOpenRefreshToken = data.getOpenRefreshToken();
        // mRefreshToken takes the same value as mOpenRefreshToken.
        mRefreshToken = data.getOpenRefreshToken();
        mOpenUserName = data.getOpenUserName();
        mOpenAvatar = data.getOpenAvatar();
    }

    /**
     * Results of the sign-in SDK screens, forwarded by the hosting activity.
     */
    public void onResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive before any sign-in started are dropped.
        if (mThirdAuth != null) {
            mThirdAuth.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // Released before super.onDestroy and set to null, so a later tap builds a new ThirdAuth.
        if (mThirdAuth != null) {
            mThirdAuth.release();
            mThirdAuth = null;
        }
        super.onDestroy();
    }
}
