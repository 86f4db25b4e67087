package com.baidu.music.http;

import com.baidu.music.SDKEngine;
import com.baidu.utils.MD5Util;

import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Signing and HTTP clients of the music SDK's direct requests (song links, lyric and music
 * downloads).
 */
public class RequestSigner {
    private static final int DEFAULT_TIMEOUT_SECONDS = 20;

    /**
     * The signature of a query: MD5 (hex) of the query followed by the app's secret key; "" when
     * the SDK has no secret key yet.
     */
    public static String sign(String query) {
        String secret = SDKEngine.getInstance().getSecretKey();
        if (query == null || secret == null || secret.length() == 0) {
            return "";
        }
        String md5 = MD5Util.encode(query + secret);
        return md5 == null ? "" : md5;
    }

    public static DefaultHttpClient createClient() {
        return createClient(DEFAULT_TIMEOUT_SECONDS, true);
    }

    /**
     * A client with the given connect and read timeout (seconds), following redirects or not.
     */
    @SuppressWarnings("deprecation")
    public static DefaultHttpClient createClient(int timeoutSeconds, boolean followRedirects) {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, timeoutSeconds * 1000);
        HttpConnectionParams.setSoTimeout(params, timeoutSeconds * 1000);
        HttpClientParams.setRedirecting(params, followRedirects);
        return new DefaultHttpClient(params);
    }
}
