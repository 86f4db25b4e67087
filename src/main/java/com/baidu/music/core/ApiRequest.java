package com.baidu.music.core;

import android.content.Context;

import com.baidu.music.auth.AppKeyProvider;
import com.baidu.music.config.Config;
import com.baidu.music.model.BaseObject;
import com.baidu.music.util.LogUtil;
import com.baidu.music.util.NetworkUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * One request to the music open API: GET url (which ends with "?") with the given parameters,
 * the SDK's common ones (format, from, version) and the access token of AppKeyProvider when
 * there is one; the JSON answer is parsed into result, which is returned. Network problems end up
 * as result's error code (ERROR_NETWORK_UNAVAILABLE, ERROR_NETWORK_TIMEOUT,
 * ERROR_HTTP_REQUEST_ERROR). A positive validTime (ms) answers the same request from memory within
 * that time when the earlier answer was a success. type 3 marks a call for the signed-in user
 * (the user's token is then required rather than optional). With the run setting "echo.api" set
 * (the API stand-in of tests and the start command), requests go to that server instead of the
 * open API's host, keeping their path.
 */
public class ApiRequest<T extends BaseObject> {
    private static final String TAG = "ApiRequest";
    private static final int TIMEOUT = 15 * 1000;
    public static final int TYPE_USER = 3;
    private static final int MAX_CACHE = 100;

    private static final Map<String, CacheEntry> sCache = new HashMap<String, CacheEntry>();

    private static class CacheEntry {
        final String json;
        final long time;

        CacheEntry(String json, long time) {
            this.json = json;
            this.time = time;
        }
    }

    public T request(Context context, String url, Map<String, String> params, T result) {
        return request(context, url, params, result, 0L, 0);
    }

    public T request(Context context, String url, Map<String, String> params, T result, long validTime) {
        return request(context, url, params, result, validTime, 0);
    }

    public T request(Context context, String url, Map<String, String> params, T result, long validTime, int type) {
        if (result == null) {
            return null;
        }
        String token = AppKeyProvider.getAccessToken(context);
        if (type == TYPE_USER && (token == null || token.length() == 0)) {
            result.setErrorCode(BaseObject.ERROR_AUTHORIZATION_FAIL);
            return result;
        }
        String fullUrl = buildUrl(route(url), params, token);
        if (validTime > 0) {
            CacheEntry entry;
            synchronized (sCache) {
                entry = sCache.get(fullUrl);
            }
            if (entry != null && System.currentTimeMillis() - entry.time < validTime) {
                result.parseCacheData(entry.json);
                return result;
            }
        }
        if (context != null && !NetworkUtil.isNetworkAvailable(context)) {
            result.setErrorCode(BaseObject.ERROR_NETWORK_UNAVAILABLE);
            return result;
        }
        try {
            String body = get(fullUrl);
            result.parse(body, true);
            if (validTime > 0 && result.isCacheable()) {
                synchronized (sCache) {
                    if (sCache.size() >= MAX_CACHE) {
                        sCache.clear();
                    }
                    sCache.put(fullUrl, new CacheEntry(result.buildCacheData(), System.currentTimeMillis()));
                }
            }
        } catch (SocketTimeoutException e) {
            LogUtil.e(TAG, "timeout " + url);
            result.setErrorCode(BaseObject.ERROR_NETWORK_TIMEOUT);
        } catch (IOException e) {
            LogUtil.e(TAG, "request failed " + url + ": " + e);
            result.setErrorCode(BaseObject.ERROR_HTTP_REQUEST_ERROR);
        }
        return result;
    }

    /**
     * url on the server named by the run setting "echo.api" when it is set (same path and query),
     * else url itself.
     */
    public static String route(String url) {
        String override = System.getProperty("echo.api");
        if (override == null || override.length() == 0 || url == null) {
            return url;
        }
        int scheme = url.indexOf("://");
        int path = scheme < 0 ? -1 : url.indexOf('/', scheme + 3);
        String rest = path < 0 ? "/" : url.substring(path);
        return (override.endsWith("/") ? override.substring(0, override.length() - 1) : override) + rest;
    }

    static String buildUrl(String url, Map<String, String> params, String token) {
        Map<String, String> all = new TreeMap<String, String>();
        if (params != null) {
            all.putAll(params);
        }
        all.put("format", "json");
        all.put("from", Config.SDK_PLATFORM);
        all.put("version", Config.SDK_VERSION);
        if (token != null && token.length() > 0) {
            all.put("access_token", token);
        }
        StringBuilder sb = new StringBuilder(url);
        boolean first = url.endsWith("?") || url.endsWith("&");
        if (!first) {
            sb.append(url.indexOf('?') >= 0 ? '&' : '?');
            first = true;
        }
        for (Map.Entry<String, String> e : all.entrySet()) {
            if (e.getKey() == null || e.getValue() == null) {
                continue;
            }
            if (!first) {
                sb.append('&');
            }
            first = false;
            sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, Config.ENCODING);
        } catch (IOException e) {
            return s;
        }
    }

    private static String get(String url) throws IOException {
        LogUtil.d(TAG, "GET " + url);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        try {
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            return new String(out.toByteArray(), Config.ENCODING);
        } finally {
            conn.disconnect();
        }
    }
}
