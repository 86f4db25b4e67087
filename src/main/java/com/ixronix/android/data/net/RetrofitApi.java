/*
 * Builds and caches Retrofit service proxies for the app's API. One shared OkHttpClient backs
 * every Retrofit, optionally carrying digest credentials, and each Retrofit is cached per base URL
 * under the Retrofit.class lock. Service proxies are cached by class name plus base URL, either in
 * one flat map or in named groups that callers can clear. updateAuth swaps the client, rebuilds
 * the Retrofit for the current base URL and empties the flat cache, so later create2 calls get
 * proxies that use the new credentials.
 */
package com.ixronix.android.data.net;

import android.content.Context;
import android.text.TextUtils;

import com.burgstaller.okhttp.digest.Credentials;
import com.burgstaller.okhttp.digest.DigestAuthenticator;
import com.ixronix.android.utils.CookieUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class RetrofitApi {


    private static String TAG = "RetrofitApiBuilder";

    private static final String SERVER_INDEX_KEY = "key_server_position";

    private static final int TIMEOUT_SECONDS = 30;

    /**
     * Held only in memory; the Context arguments of its accessors are not read.
     */
    private static int serverIndex = 1;

    /**
     * Keyed by service class name followed by base URL, and guarded by its own monitor, which
     * updateAuth also takes first.
     */
    private static final Map<String, Object> serviceCache = new LinkedHashMap<>();

    /**
     * Maps a group tag to a per-group map keyed like serviceCache; updateAuth does not touch it,
     * so grouped proxies keep the Retrofit they were built with until clearGroup empties their
     * group.
     */
    private static final Map<String, Map<String, Object>> groupServiceCache = new LinkedHashMap<>();


    public static final String PAYPAL_ORDER_URL = "https://www.soundshare.example/pay/paypal-order/";


    /**
     * Built at class load without credentials and replaced by updateAuth; a Retrofit reads it only
     * when it is built, so swapping it alone changes no existing Retrofit.
     */
    private static OkHttpClient okHttpClient = buildClient(null, null);

    /**
     * A plain HashMap, so every read and write here goes through the Retrofit.class lock.
     */
    private static Map<String, Retrofit> retrofitCache = new HashMap<>();

    public static List<String> serverUrls = new ArrayList<>();

    static {
        serverUrls.add("http://system.sampleco.example/");
        serverUrls.add("https://api.soundshare.example/");//正式服务器
        serverUrls.add("http://api.soundshare.lab.example/");// 虚拟机服务器
        serverUrls.add("http://203.0.113.10/soundshare/");
        // Appends 38 numbered hosts, 1 through 38, after the four fixed entries, for 42 entries in
        // all.
        for (int i = 0; i < 38; i++) {
            serverUrls.add("http://[id].staging-api.soundshare.example/".replace("[id]", "" + (i + 1)));
        }
    }


    private RetrofitApi() {
    }

    public static RetrofitApi getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * When both name and password are non-null, the same digest authenticator answers server (401)
     * and proxy (407) challenges; otherwise neither authenticator is set.
     */
    private static OkHttpClient buildClient(String userName, String password) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .cookieJar(new CookieJar() {

                    private List<Cookie> cookies;

                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        CookieUtils.saveCookies(cookies);
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        return cookies == null ? new ArrayList<Cookie>() : cookies;
                    }
                })
                .addInterceptor(new ParamHeaderInterceptor())
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        if (userName != null && password != null) {
            final Credentials credentials = new Credentials(userName, password);
            final DigestAuthenticator authenticator = new DigestAuthenticator(credentials);

            builder.authenticator(authenticator).proxyAuthenticator(authenticator);
        }
        return builder.build();
    }

    public static void updateAuth(String userName, String password) {
        // Locks serviceCache first and then Retrofit.class, the same order create2 takes through
        // getRetrofit, so the two cannot deadlock. The flat cache is cleared after the rebuild so
        // the next proxies come from the new Retrofit; Retrofits cached for other base URLs keep
        // the old client.
        synchronized (serviceCache) {
            synchronized (Retrofit.class) {
                okHttpClient = buildClient(userName, password);
                final Retrofit retrofit = buildRetrofit(getBaseUrl());
                retrofitCache.put(getBaseUrl(), retrofit);
            }
            serviceCache.clear();
        }
    }

    /**
     * Only args[0] is read; a null, missing or empty first argument falls back to getBaseUrl().
     * For class a.b.UserApi and base URL B the key is the class name followed by B, so one
     * interface used against two base URLs yields two proxies.
     */
    public static <T> T create2(Class<T> clazz, String... args) {
        String baseUrl = getBaseUrl();
        if (args != null && args.length != 0 && !TextUtils.isEmpty(args[0])) {
            baseUrl = args[0];
        }

        synchronized (serviceCache) {
            String nameUrl = clazz.getName() + baseUrl;
            T api = (T) serviceCache.get(nameUrl);
            if (api == null) {
                api = getRetrofit(baseUrl).create(clazz);
                serviceCache.put(nameUrl, api);
            }
            return api;
        }
    }


    /**
     * Same lookup as create2, but in the map for groupTag, which is created on first use;
     * groupServiceCache is locked first and Retrofit.class inside getRetrofit.
     */
    public static <T> T createInGroup(String groupTag, Class<T> clazz, String... args) {
        String baseUrl = getBaseUrl();
        if (args != null && args.length != 0 && !TextUtils.isEmpty(args[0])) {
            baseUrl = args[0];
        }

        synchronized (groupServiceCache) {
            Map<String, Object> group = groupServiceCache.get(groupTag);

            if (group == null) {
                group = new HashMap<>();
                groupServiceCache.put(groupTag, group);
            }

            String nameUrl = clazz.getName() + baseUrl;
            T api = (T) group.get(nameUrl);
            if (api == null) {
                api = getRetrofit(baseUrl).create(clazz);
                group.put(nameUrl, api);
            }
            return api;
        }
    }


    /**
     * Empties the group but keeps its map registered; an unknown tag does nothing.
     */
    public static void clearGroup(String groupTag) {
        synchronized (groupServiceCache) {
            Map<String, Object> group = groupServiceCache.get(groupTag);
            if (group != null) {
                group.clear();
            }
        }
    }

    /**
     * Check and build under the lock, so concurrent callers build at most one Retrofit per base
     * URL.
     */
    private static Retrofit getRetrofit(String baseUrl) {
        synchronized (Retrofit.class) {
            if (!retrofitCache.containsKey(baseUrl)) {
                final Retrofit retrofit = buildRetrofit(baseUrl);
                retrofitCache.put(baseUrl, retrofit);
            }
            return retrofitCache.get(baseUrl);
        }
    }

    /**
     * The client is read at build time, so this Retrofit keeps whichever OkHttpClient was current
     * then; calls go through RxErrorCallAdapterFactory, which turns failures into ApiException.
     */
    private static Retrofit buildRetrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getClient())
                .addCallAdapterFactory(RxErrorCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Replaces only the Retrofit for the current base URL and leaves serviceCache alone, so
     * proxies already cached there keep using the previous Retrofit.
     */
    public static void rebuildRetrofit() {
        synchronized (Retrofit.class) {
            final Retrofit retrofit = buildRetrofit(getBaseUrl());
            retrofitCache.put(getBaseUrl(), retrofit);
        }
    }


    private static OkHttpClient getClient() {
        return okHttpClient;
    }

    public static int getServerIndex(Context ctx) {
        return serverIndex;
    }

    public static void setServerIndex(Context ctx, int serverIndex) {
        RetrofitApi.serverIndex = serverIndex;
    }

    /**
     * The default host does not end with this suffix, so this is true only when the echo.api
     * property supplies a base URL that does.
     */
    public static boolean isStaging() {
        return getBaseUrl().endsWith("staging-api.soundshare.example");
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches Holder; it holds no state,
     * since every field is static.
     */
    private static class Holder {
        private static final RetrofitApi INSTANCE = new RetrofitApi();
    }

    public static String getBaseUrl() {
        // The run setting "echo.api" (set by the API stand-in of tests and the start command)
        // points the app at another server; unset, the app's own host is used.
        String override = System.getProperty("echo.api");
        // An empty property counts as unset, the same as a missing one.
        if (override != null && !override.isEmpty()) {
            return override;
        }
        return "https://api.soundshare.example";
    }


}
