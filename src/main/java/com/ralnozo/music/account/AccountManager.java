package com.ralnozo.music.account;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.ralnozo.music.LoginSdk;
import com.ralnozo.music.callback.LoginCallback;
import com.ralnozo.music.entity.BaseResponseEntity;
import com.ralnozo.music.entity.response.LoginResponseEntity;
import com.ralnozo.music.entity.response.UserInfoResponseEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Connects the passport pages with the app. The pages call its static methods through the
 * JavaScript bridge ("AppPassportInterface"), each with a JSON argument; the manager of the page
 * now shown (init .. release) passes the results to the flow's LoginCallback and the pages'
 * requests to its AccountEventListener. A successful sign-in also becomes the session.
 */
public class AccountManager {
    private static AccountManager sInstance;

    private final Context mContext;
    @SuppressWarnings("rawtypes")
    private LoginCallback mCallback;
    private AccountEventListener mEventListener;

    private AccountManager(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
    }

    public static synchronized void init(Context context) {
        sInstance = new AccountManager(context);
    }

    public static synchronized AccountManager getInstance() {
        return sInstance;
    }

    public static synchronized void release() {
        sInstance = null;
    }

    @SuppressWarnings("rawtypes")
    public void setLoginCallback(LoginCallback callback) {
        mCallback = callback;
    }

    public void setAccountEventListener(AccountEventListener listener) {
        mEventListener = listener;
    }

    /**
     * Results of screens started by the pages (none here need one).
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static JSONObject json(String arg) {
        try {
            return arg == null || arg.length() == 0 ? new JSONObject() : new JSONObject(arg);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    @SuppressWarnings("unchecked")
    private static void deliver(BaseResponseEntity entity, boolean success) {
        AccountManager m = getInstance();
        if (m == null || m.mCallback == null) {
            return;
        }
        if (success) {
            m.mCallback.onSuccess(entity);
        } else {
            m.mCallback.onFail(entity);
        }
    }

    // region called by the pages

    /**
     * A sign-in finished: {"code", "msg", "uid", "token", "account", "bduss", "phone",
     * "open_id", "open_token"} (open_* for a third-party account).
     */
    public static String loginResult(WebView view, String arg) {
        JSONObject o = json(arg);
        LoginResponseEntity entity = new LoginResponseEntity();
        entity.setCode(o.optInt("code", -1));
        entity.setMessage(o.optString("msg"));
        entity.setUserId(o.optString("uid"));
        entity.setAccessToken(o.optString("token"));
        entity.setAccount(o.optString("account"));
        String openId = o.optString("open_id");
        if (openId.length() > 0) {
            entity.setThirdPartyOpenId(openId);
            entity.setThirdPartyAccessToken(o.optString("open_token"));
        }
        boolean success = entity.isSuccess() && entity.getAccessToken() != null && entity.getAccessToken().length() > 0;
        LoginSdk.getInstance().onLoginResult(entity, success, o.optString("bduss"), o.optString("phone"));
        deliver(entity, success);
        return "";
    }

    /**
     * The account page's user: {"code", "msg", "uid", "name", "phone", "avatar"}.
     */
    public static String userInfo(WebView view, String arg) {
        JSONObject o = json(arg);
        UserInfoResponseEntity entity = new UserInfoResponseEntity();
        entity.setCode(o.optInt("code", -1));
        entity.setMessage(o.optString("msg"));
        entity.setUserId(o.optString("uid"));
        entity.setUserName(o.optString("name"));
        entity.setPhone(o.optString("phone"));
        entity.setAvatar(o.optString("avatar"));
        deliver(entity, entity.isSuccess());
        return "";
    }

    /**
     * A step of the flow: {"status"} (see LoginCallback.onSuccess(int)).
     */
    public static String status(WebView view, String arg) {
        AccountManager m = getInstance();
        if (m != null && m.mCallback != null) {
            m.mCallback.onSuccess(json(arg).optInt("status"));
        }
        return "";
    }

    /**
     * An error of the flow: {"code"} (see LoginCallback.onError).
     */
    public static String error(WebView view, String arg) {
        AccountManager m = getInstance();
        if (m != null && m.mCallback != null) {
            m.mCallback.onError(json(arg).optInt("code"));
        }
        return "";
    }

    /**
     * The page is done (the user left it).
     */
    public static String close(WebView view, String arg) {
        AccountManager m = getInstance();
        if (m != null && m.mCallback != null) {
            m.mCallback.handleMessage(0);
        }
        return "";
    }

    /**
     * Open another page: {"url"}.
     */
    public static String loadUrl(WebView view, String arg) {
        AccountManager m = getInstance();
        if (m != null && m.mEventListener != null) {
            m.mEventListener.onLoadUrl(json(arg).optString("url"));
        }
        return "";
    }

    public static String thirdLogin(WebView view, String arg) {
        AccountManager m = getInstance();
        if (m != null && m.mEventListener != null) {
            m.mEventListener.onThirdLoginRequested();
        }
        return "";
    }

    // endregion
}
