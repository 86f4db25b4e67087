package com.ralnozo.music;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.ralnozo.music.entity.response.LoginResponseEntity;

import java.util.UUID;

/**
 * The passport session, kept in preferences: the signed-in account's user id, token, BDUSS
 * cookie, how it signed in (normal or third-party, and from which product: login source), its
 * login ids and phone; plus the device id and product template (tpl) sent to the passport pages.
 * A session exists while there is a token.
 */
public class SessionManager {
    private static final String PREFS = "ralnozo_passport_session";
    private static final String DEFAULT_TEMPLATE = "baidu_music";
    private static SessionManager sInstance;

    private SharedPreferences mPrefs;
    private Context mContext;

    private SessionManager() {
    }

    public static synchronized SessionManager getInstance() {
        if (sInstance == null) {
            sInstance = new SessionManager();
        }
        return sInstance;
    }

    synchronized void init(Context context) {
        if (mPrefs == null && context != null) {
            mContext = context.getApplicationContext();
            mPrefs = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }
    }

    private String get(String key) {
        return mPrefs == null ? "" : mPrefs.getString(key, "");
    }

    /**
     * Keeps a successful sign-in as the session.
     */
    public synchronized void save(LoginResponseEntity entity, String bduss, String phone) {
        if (mPrefs == null || entity == null) {
            return;
        }
        SharedPreferences.Editor e = mPrefs.edit()
                .putString("user_id", entity.getUserId())
                .putString("token", entity.getAccessToken())
                .putString("bduss", bduss == null ? "" : bduss)
                .putString("phone", phone == null ? "" : phone)
                .putString("login_type", entity.getLoginType().name())
                .putString("login_source", getTemplateId());
        if (entity.isThirdLogin()) {
            e.putString("third_login_id", entity.getThirdPartyOpenId());
        } else {
            e.putString("normal_login_id", entity.getAccount());
        }
        e.apply();
    }

    public synchronized void setToken(String token) {
        if (mPrefs != null) {
            mPrefs.edit().putString("token", token).apply();
        }
    }

    public boolean hasSession() {
        String token = getToken();
        return token != null && token.length() > 0;
    }

    public String getUserId() {
        return get("user_id");
    }

    public String getToken() {
        return get("token");
    }

    public String getBduss() {
        return get("bduss");
    }

    public String getPhone() {
        return get("phone");
    }

    /**
     * The product whose sign-in made the session ("" without a session).
     */
    public String getLoginSource() {
        return get("login_source");
    }

    public LoginResponseEntity.LoginType getLoginType() {
        String t = get("login_type");
        return LoginResponseEntity.LoginType.THIRD.name().equals(t)
                ? LoginResponseEntity.LoginType.THIRD : LoginResponseEntity.LoginType.NORMAL;
    }

    public String getNormalLoginId() {
        return get("normal_login_id");
    }

    public String getThirdLoginId() {
        return get("third_login_id");
    }

    public String getTemplateId() {
        String tpl = get("tpl");
        return tpl.length() == 0 ? DEFAULT_TEMPLATE : tpl;
    }

    /**
     * The device's Android id, or an id made once for this install.
     */
    public synchronized String getDeviceId() {
        String id = get("device_id");
        if (id.length() > 0) {
            return id;
        }
        if (mContext != null) {
            id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (id == null || id.length() == 0) {
            id = UUID.randomUUID().toString().replace("-", "");
        }
        if (mPrefs != null) {
            mPrefs.edit().putString("device_id", id).apply();
        }
        return id;
    }

    /**
     * Forgets the session (the device id stays).
     */
    public synchronized void clear() {
        if (mPrefs == null) {
            return;
        }
        String deviceId = get("device_id");
        String tpl = get("tpl");
        mPrefs.edit().clear().putString("device_id", deviceId).putString("tpl", tpl).apply();
    }
}
