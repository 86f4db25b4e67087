/*
 * Process-wide holder of the first context passed in. It runs app-key authorization with the key,
 * secret and scope from SDKEngine, and reads back a stored long under "public_client_res_token".
 */
package com.baidu.music.manager;

import android.content.Context;

import com.baidu.music.SDKEngine;
import com.baidu.music.auth.AppKeyProvider;
import com.baidu.music.interfaces.OAuthInterface;

public class OAuthManager {

    private static volatile OAuthManager instance = null;

    private Context context = null;

    private OAuthManager(Context c) {
        this.context = c;
    }

    /**
     * Double-checked locking, so later calls ignore their context argument.
     */
    public static OAuthManager getInstance(Context c) {
        if (instance != null) {
            return instance;
        }

        synchronized (OAuthManager.class) {
            if (instance == null) {
                instance = new OAuthManager(c);
            }
        }
        return instance;
    }

    public void authorize(OAuthInterface.onAuthorizeFinishListener listener) {
        AppKeyProvider.authorize(context, SDKEngine.getInstance().getAppkey(), SDKEngine.getInstance().getSecretKey(),
                SDKEngine.getInstance().getScope(), listener);
    }

    public long validate() {
        return AppKeyProvider.getValue(context, "public_client_res_token");
    }

}
