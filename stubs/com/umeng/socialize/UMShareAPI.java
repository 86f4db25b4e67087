// Stand-in for the Umeng social share SDK (com.umeng.socialize), which no registry serves: its
// sign-in side. No platform client (WeChat, QQ, Weibo, Facebook, Twitter) is installed on this
// host, so isInstall answers false and every authorisation or user-info request ends in onError,
// posted on the main thread as the SDK does; the caller's error path runs.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    /**
     * Action code handed to UMAuthListener for an authorisation.
     */
    public static final int ACTION_AUTHORIZE = 0;
    /**
     * Action code handed to UMAuthListener for a user-info request.
     */
    public static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        fail(platform, ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        fail(platform, ACTION_GET_PROFILE, listener);
    }

    /**
     * Results of the platforms' own screens; none is ever started here, so there is nothing to
     * deliver.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void fail(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(platform, action,
                        new IllegalStateException("No " + platform + " client is installed"));
            }
        });
    }
}
