package com.ralnozo.music;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ralnozo.music.callback.LoginCallback;
import com.ralnozo.music.callback.LogoutListener;
import com.ralnozo.music.config.SdkConfig;
import com.ralnozo.music.entity.response.LoginResponseEntity;
import com.ralnozo.music.entity.response.LogoutResponseEntity;
import com.ralnozo.music.entity.response.RefreshTokenResponseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry of the passport (sign-in) SDK. init once with a context; a product registers the activity
 * that shows its sign-in page. login answers at once from a kept session (automatic sign-in) or
 * opens that page and answers when the page reports the result (through AccountManager).
 */
public class LoginSdk {
    private static LoginSdk sInstance;

    private Context mContext;
    private final Map<SdkConfig.SdkType, Class<? extends Activity>> mActivities =
            new HashMap<SdkConfig.SdkType, Class<? extends Activity>>();
    private LoginCallback<LoginResponseEntity> mPendingLogin;

    private LoginSdk() {
    }

    public static synchronized void init(Context context) {
        LoginSdk sdk = getInstance();
        if (context != null) {
            sdk.mContext = context.getApplicationContext();
        }
        SessionManager.getInstance().init(context);
    }

    public static synchronized LoginSdk getInstance() {
        if (sInstance == null) {
            sInstance = new LoginSdk();
        }
        return sInstance;
    }

    public synchronized void registerActivity(SdkConfig.SdkType type, Class<? extends Activity> activity) {
        mActivities.put(type, activity);
    }

    public boolean isLogin() {
        return SessionManager.getInstance().hasSession();
    }

    /**
     * An automatic login answers from the kept session (onFail without one); otherwise the
     * registered sign-in page opens and callback gets its result.
     */
    public void login(boolean autoLogin, LoginCallback<LoginResponseEntity> callback) {
        SessionManager session = SessionManager.getInstance();
        if (autoLogin) {
            if (!session.hasSession()) {
                if (callback != null) {
                    callback.onFail(new LoginResponseEntity());
                }
                return;
            }
            if (callback != null) {
                LoginResponseEntity entity = new LoginResponseEntity();
                entity.setUserId(session.getUserId());
                entity.setAccessToken(session.getToken());
                entity.setLoginType(session.getLoginType());
                entity.setAutoLogin(true);
                callback.onSuccess(entity);
            }
            return;
        }
        Class<? extends Activity> page;
        synchronized (this) {
            mPendingLogin = callback;
            page = mActivities.get(SdkConfig.SdkType.MUSIC_SDK);
            if (page == null && !mActivities.isEmpty()) {
                page = mActivities.values().iterator().next();
            }
        }
        if (page != null && mContext != null) {
            Intent intent = new Intent(mContext, page);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    /**
     * The sign-in page reported a result: kept as the session when successful, and passed to the
     * callback of the login that opened the page.
     */
    public void onLoginResult(LoginResponseEntity entity, boolean success, String bduss, String phone) {
        LoginCallback<LoginResponseEntity> callback;
        synchronized (this) {
            callback = mPendingLogin;
            mPendingLogin = null;
        }
        if (success) {
            SessionManager.getInstance().save(entity, bduss, phone);
        }
        if (callback != null) {
            if (success) {
                callback.onSuccess(entity);
            } else {
                callback.onFail(entity);
            }
        }
    }

    /**
     * Ends the session; callback (may be null) hears when it is done.
     */
    public void logout(LoginCallback<LogoutResponseEntity> callback) {
        SessionManager.getInstance().clear();
        if (callback != null) {
            callback.onSuccess(new LogoutResponseEntity());
        }
    }

    /**
     * Renews the session's token: the callback gets the token the session holds; without a
     * session the user has to sign in again (logoutListener).
     */
    public void refreshToken(LoginCallback<RefreshTokenResponseEntity> callback, LogoutListener logoutListener) {
        SessionManager session = SessionManager.getInstance();
        if (!session.hasSession()) {
            if (logoutListener != null) {
                logoutListener.needLogout();
            }
            return;
        }
        if (callback != null) {
            RefreshTokenResponseEntity entity = new RefreshTokenResponseEntity();
            entity.getRefreshToken().setToken(session.getToken());
            callback.onSuccess(entity);
        }
    }

    /**
     * Results of third-party sign-in apps started by the sign-in page.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        com.ralnozo.music.account.AccountManager manager = com.ralnozo.music.account.AccountManager.getInstance();
        if (manager != null) {
            manager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
