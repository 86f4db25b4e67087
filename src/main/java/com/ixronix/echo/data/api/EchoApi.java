package com.ixronix.echo.data.api;

import android.content.Context;
import android.text.TextUtils;

import com.garvobex.utils.net.BackPressException;
import com.garvobex.utils.net.RequestParams;
import com.garvobex.utils.net.respone.BaseResponse;
import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.CookieUtils;
import com.ixronix.echo.data.api2.EchoApi2;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The first API of the app: every call is a form POST to the service, addressed by its app and act
 * fields, made synchronously on the caller's (background) thread. The answer is the response text,
 * which the caller reads into its response class and checks with validateResp.
 */
public class EchoApi {

    public static final String APP = "app";
    public static final String ACT = "act";

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * Last answers of the calls made with cache, by their fields; given back when the network fails.
     */
    private static final Map<String, String> CACHE = new ConcurrentHashMap<>();

    public EchoApi() throws BackPressException {
    }

    protected Context getContext() {
        return AppProxy.getApp();
    }

    /**
     * Posts params and returns the answer. withCookie sends the signed-in session along; with cache
     * the answer is kept and given back when the network fails.
     */
    protected String post(boolean withCookie, boolean cache, RequestParams params) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.getMap().entrySet()) {
            form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        String key = params.toQueryString();
        try {
            String body = execute(form.build(), withCookie);
            if (cache) {
                CACHE.put(key, body);
            }
            return body;
        } catch (IOException e) {
            String cached = cache ? CACHE.get(key) : null;
            if (cached != null) {
                return cached;
            }
            throw e;
        }
    }

    /**
     * Posts params with the file as a multipart upload under fileField.
     */
    protected String upload(RequestParams params, String fileField, File file) throws IOException {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.getMap().entrySet()) {
            body.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        if (file != null && file.exists()) {
            body.addFormDataPart(fileField, file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        return execute(body.build(), true);
    }

    /**
     * Throws when the service did not answer with state "1".
     */
    protected void validateResp(BaseResponse resp) throws BackPressException {
        if (resp == null || !"1".equals(resp.getState())) {
            throw new BackPressException(resp);
        }
    }

    private static String execute(RequestBody body, boolean withCookie) throws IOException {
        Request.Builder request = new Request.Builder().url(EchoApi2.serverUrlApi()).post(body);
        String cookie = withCookie ? CookieUtils.getCookie() : null;
        if (!TextUtils.isEmpty(cookie)) {
            request.header("Cookie", cookie);
        }
        Response response = CLIENT.newCall(request.build()).execute();
        try {
            String setCookie = response.header("Set-Cookie");
            if (!TextUtils.isEmpty(setCookie)) {
                CookieUtils.setCookie(setCookie);
            }
            return response.body() == null ? "" : response.body().string();
        } finally {
            response.close();
        }
    }
}
