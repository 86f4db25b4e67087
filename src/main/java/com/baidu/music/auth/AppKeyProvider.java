/*
 * Keeps the app's access token for the music open API in a private preferences file. authorize
 * posts the app key, secret and optional scope as a client-credentials form on a pool thread. On
 * an answer that carries a token, it stores the token with an absolute expiry time. getAccessToken
 * hands the token out only while that expiry lies ahead, and ApiRequest attaches it to its calls
 * when present. The listener gets the outcome through the Job's onPostRun.
 */
package com.baidu.music.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.music.SDKEngine;
import com.baidu.music.interfaces.OAuthInterface;
import com.baidu.music.manager.DataRequestThreadPool;
import com.baidu.music.manager.Job;
import com.baidu.music.util.LogUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The app's credentials for the music open API. authorize trades the app key and secret for an
 * access token (OAuth 2.0 client credentials at the open platform's token endpoint) and keeps the
 * token and its expiry time (ms since the epoch, under "public_client_res_token") in the SDK's
 * preferences, where getAccessToken and getValue read them.
 */
public class AppKeyProvider {
    private static final String TAG = "AppKeyProvider";
    private static final String PREFS = "baidu_music_oauth";
    public static final String KEY_TOKEN_EXPIRES = "public_client_res_token";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String TOKEN_URL = "https://openapi.baidu.com/oauth/2.0/token";

    private static AppKeyProvider sInstance;
    private final Context mContext;

    private AppKeyProvider(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
    }

    /**
     * The first caller's context is the one kept, and the context passed on later calls is
     * ignored; synchronized so two threads cannot build two instances.
     */
    public static synchronized AppKeyProvider getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppKeyProvider(context);
        }
        return sInstance;
    }

    /**
     * The app key given to SDKEngine.init.
     */
    public String getAppKey() {
        return SDKEngine.getInstance().getAppkey();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * A stored number (such as the token's expiry time), 0 when there is none.
     */
    public static long getValue(Context context, String key) {
        if (context == null) {
            return 0;
        }
        // Missing keys read as 0, so an expiry that was never stored counts as long past.
        return prefs(context).getLong(key, 0);
    }

    /**
     * The stored access token while it has not expired, else null.
     */
    public static String getAccessToken(Context context) {
        if (context == null) {
            return null;
        }
        // An expiry at or before now means expired: a token saved with expires_in 0 gets an expiry
        // equal to the save time and is refused from then on.
        if (getValue(context, KEY_TOKEN_EXPIRES) <= System.currentTimeMillis()) {
            return null;
        }
        return prefs(context).getString(KEY_ACCESS_TOKEN, null);
    }

    public static void authorize(final Context context, final String appKey, final String secretKey,
                                 final String scope, final OAuthInterface.onAuthorizeFinishListener listener) {
        DataRequestThreadPool.submit(new Job() {
            // Starts as failure and turns to success only after a token is saved, so an exception,
            // an empty or missing token, or a null context all report AUTHORIZE_FAILED.
            int mStatus = OAuthInterface.AUTHORIZE_FAILED;

            @Override
            protected void run() {
                try {
                    StringBuilder body = new StringBuilder("grant_type=client_credentials");
                    // Each value is form-encoded in UTF-8; a null appKey or secretKey throws here
                    // and is caught below, ending as failure.
                    body.append("&client_id=").append(URLEncoder.encode(appKey, "UTF-8"));
                    body.append("&client_secret=").append(URLEncoder.encode(secretKey, "UTF-8"));
                    if (scope != null && scope.length() > 0) {
                        body.append("&scope=").append(URLEncoder.encode(scope, "UTF-8"));
                    }
                    // route sends the token request to the echo.api server instead when that run
                    // setting is set, keeping the path.
                    HttpURLConnection conn = (HttpURLConnection) new URL(com.baidu.music.core.ApiRequest.route(TOKEN_URL)).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    try {
                        OutputStream os = conn.getOutputStream();
                        try {
                            // The body is written before getInputStream, which sends the request
                            // and waits for the answer; a non-2xx status makes getInputStream
                            // throw, and that is reported as failure.
                            os.write(body.toString().getBytes("UTF-8"));
                        } finally {
                            os.close();
                        }
                        InputStream in = conn.getInputStream();
                        try {
                            byte[] buf = new byte[2048];
                            int n;
                            while ((n = in.read(buf)) != -1) {
                                out.write(buf, 0, n);
                            }
                        } finally {
                            in.close();
                        }
                    } finally {
                        // disconnect runs even when writing or reading throws, so the connection
                        // is released on every path.
                        conn.disconnect();
                    }
                    JSONObject json = new JSONObject(new String(out.toByteArray(), "UTF-8"));
                    String token = json.optString("access_token", null);
                    // expires_in is taken as seconds: 2592000 becomes now + 2,592,000,000 ms
                    // below.
                    long expiresIn = json.optLong("expires_in", 0);
                    if (token != null && token.length() > 0 && context != null) {
                        // The expiry is stored as an absolute time so getAccessToken needs a
                        // single comparison; apply updates memory at once and writes to disk in
                        // the background.
                        prefs(context).edit()
                                .putString(KEY_ACCESS_TOKEN, token)
                                .putLong(KEY_TOKEN_EXPIRES, System.currentTimeMillis() + expiresIn * 1000)
                                .apply();
                        mStatus = OAuthInterface.AUTHORIZE_SUCCESS;
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "authorize failed: " + e);
                }
            }

            // Reports whatever status run left in mStatus.
            @Override
            protected void onPostRun() {
                if (listener != null) {
                    listener.onAuthorizeFinish(mStatus);
                }
            }
        });
    }
}
