package com.ralnozo.music;

import android.app.Application;
import android.content.Context;

/**
 * The music client (obfuscated name): a() is the client, a(app, clientId, clientSecret) sets it
 * up with the app's credentials for the music service and starts the music SDK with them (its
 * requests for song links are signed with the secret).
 */
public class a_2 {
    private static a_2 sInstance;

    private Context mContext;
    private String mClientId;
    private String mClientSecret;

    public static synchronized a_2 a() {
        if (sInstance == null) {
            sInstance = new a_2();
        }
        return sInstance;
    }

    public void a(Application application, String clientId, String clientSecret) {
        mContext = application == null ? null : application.getApplicationContext();
        mClientId = clientId;
        mClientSecret = clientSecret;
        if (mContext != null) {
            com.baidu.music.SDKEngine.getInstance().init(mContext, clientId, clientSecret,
                    new com.baidu.music.SDKInterface() {
                        @Override
                        public void onAccountChanged(boolean loggedIn) {
                            com.baidu.music.util.LogUtil.d("MusicClient", "account signed in: " + loggedIn);
                        }
                    });
        }
    }

    public Context b() {
        return mContext;
    }

    public String c() {
        return mClientId;
    }

    public String d() {
        return mClientSecret;
    }
}
