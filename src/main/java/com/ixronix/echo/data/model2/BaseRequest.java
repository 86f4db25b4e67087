package com.ixronix.echo.data.model2;

import com.ixronix.android.data.model.VolleyErrors;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.net.GsonConverterFactory;
import com.ixronix.android.data.net.ResponseSanitizer;
import com.ixronix.android.data.net.ResultHandler;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.CookieUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.RequestParamsProvider;
import com.ixronix.echo.utils.SignedParams;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.AsyncSubject;

/**
 * Volley request of the API clients. Query fields go on the url, form fields into the POST body;
 * addParam picks one of the two by the method. The body is read into clz when that is a
 * BaseResponse type, otherwise into a BaseResponse whose result is a clz, and handed to the
 * listener once. Headers are signed over the active fields like the Retrofit
 * calls (RequestParamsProvider) and carry the shared cookie.
 */
public class BaseRequest<T extends BaseResponse> extends Request<T> {

    public static final String TAG = "echo_result";

    private static final Gson GSON = GsonConverterFactory.newGson();

    private final Type type;
    private TypedResponseListener listener;
    private final TreeMap<String, String> queryParams = new TreeMap<>();
    private final TreeMap<String, String> formParams = new TreeMap<>();
    /**
     * Handed back as the response's request tag and as the tag of the error's BaseError, so a
     * shared listener can tell its calls apart.
     */
    private Object requestTag;
    private volatile boolean finished;
    private final AsyncSubject<T> subject = AsyncSubject.create();
    /**
     * The object the request acts on, handed over by the api method that built it.
     */
    private Object data;

    public BaseRequest(int method, String url, TypedResponseListener<? extends T> listener, Class<?> clz) {
        super(method, url, listener);
        this.listener = listener;
        this.type = BaseResponse.class.isAssignableFrom(clz) ? clz
                : TypeToken.getParameterized(BaseResponse.class, clz).getType();
    }

    /**
     * Adds a field where the method puts its fields: the url for GET, the body otherwise. A null
     * value is sent empty.
     */
    public BaseRequest<T> addParam(String key, Object value) {
        if (getMethod() == Method.GET) {
            queryParams.put(key, toText(value));
        } else {
            formParams.put(key, toText(value));
        }
        return this;
    }

    /**
     * Like addParam, but a null value leaves the field out.
     */
    public BaseRequest<T> addNullableParam(String key, Object value) {
        if (value != null) {
            addParam(key, value);
        }
        return this;
    }

    public BaseRequest<T> addFormParam(String key, Object value) {
        formParams.put(key, toText(value));
        return this;
    }

    public BaseRequest<T> addQueryParam(String key, Object value) {
        queryParams.put(key, toText(value));
        return this;
    }

    /**
     * Replaces the url fields with the given ones. null clears them.
     */
    public BaseRequest<T> setQueryParams(SignedParams params) {
        queryParams.clear();
        queryParams.putAll(toMap(params));
        return this;
    }

    /**
     * Replaces the body fields with the given ones. null clears them.
     */
    public BaseRequest<T> setFormParams(SignedParams params) {
        formParams.clear();
        formParams.putAll(toMap(params));
        return this;
    }

    /**
     * Replaces the body fields with the given ones, in the older RequestParams form. null clears
     * them.
     */
    public BaseRequest<T> setPostParams(com.garvobex.utils.net.RequestParams params) {
        formParams.clear();
        if (params != null) {
            formParams.putAll(params.getMap());
        }
        return this;
    }

    public BaseRequest<T> setRequestTag(Object tag) {
        requestTag = tag;
        return this;
    }

    /**
     * Same tag as setRequestTag; the api classes set it when they build the request.
     */
    public BaseRequest<T> setRequestTag2(Object tag) {
        requestTag = tag;
        return this;
    }

    /**
     * Two tags share this name. The first call, made by RequestManager.addRequest before the
     * request is queued, sets Volley's tag, which cancelAll matches. Callers then tag the returned
     * request with their own data (a comment, a sound id), and that later value becomes the request
     * tag delivered on the response, as with setRequestTag.
     */
    @Override
    public BaseRequest<T> setTag(Object tag) {
        if (getTag() == null) {
            super.setTag(tag);
        } else {
            requestTag = tag;
        }
        return this;
    }

    public Object getRequestTag() {
        return requestTag;
    }

    /**
     * True once a response or an error has been delivered.
     */
    public boolean isFinished() {
        return finished;
    }

    /**
     * Cancels the request and drops the listener, so nothing is delivered any more.
     */
    public void release() {
        cancel();
        listener = null;
    }

    /**
     * The older clients' name of release(), kept for their callers.
     */
    public void clear() {
        release();
    }

    /**
     * The response of this request (already queued) as one item, or its error.
     */
    public Observable<T> asObservable() {
        return subject.asObservable();
    }

    public Observable<T> toObservable() {
        return asObservable();
    }

    public Observable<T> rxRequest() {
        return asObservable();
    }

    /**
     * asObservable, observed on the main thread.
     */
    public Observable<T> applySchedulers() {
        return asObservable().observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Hands the request the object it acts on (the sound being removed, for example).
     */
    public BaseRequest<T> dispatchResponse(Object data) {
        this.data = data;
        return this;
    }

    @Override
    public String getUrl() {
        String url = super.getUrl();
        if (queryParams.isEmpty()) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + toQuery(queryParams);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return formParams;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        TreeMap<String, String> headers = new TreeMap<>();
        TreeMap<String, String> signed = new TreeMap<>(getMethod() == Method.GET ? queryParams : formParams);
        RequestParamsProvider.fillHeaders(headers, signed);
        String cookie = CookieUtils.getCookie();
        if (!TextUtils.isEmpty(cookie)) {
            headers.put("Cookie", cookie);
        }
        return headers;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse resp) {
        saveCookie(resp);
        try {
            String body = new String(resp.data, HttpHeaderParser.parseCharset(resp.headers, "UTF-8"));
            Logs.d(TAG, getUrl() + " " + body);
            T result = GSON.fromJson(ResponseSanitizer.getInstance().filter(body), type);
            if (result == null) {
                return Response.error(new ParseError(resp));
            }
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(resp));
        } catch (UnsupportedEncodingException | RuntimeException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        finished = true;
        response.setRequestTag(requestTag);
        TypedResponseListener l = listener;
        listener = null;
        if (l != null) {
            l.deliverResponse(response);
        }
        subject.onNext(response);
        subject.onCompleted();
    }

    /**
     * A server error answers with a non-2xx status and an envelope whose error carries code and
     * message; it is attached to the VolleyError and passed to the app's ResultHandler (login
     * expiry, message dialogs) before the listener gets it.
     */
    @Override
    public void deliverError(VolleyError error) {
        finished = true;
        try {
            Logs.e(TAG, "error " + getUrl() + " " + error);
            if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                BaseResponse.BaseError baseError = parseError(error.networkResponse);
                if (baseError != null) {
                    baseError.setUrl(getUrl());
                    baseError.setTag(requestTag);
                    VolleyErrors.setBaseError(error, baseError);
                }
            }
            ResultHandler handler = APPConfig.getObject(ResultHandler.class);
            if (handler != null) {
                handler.handle(error);
            }
        } catch (RuntimeException e) {
            Logs.e(TAG, e.toString());
        }
        super.deliverError(error);
        listener = null;
        subject.onError(error);
    }

    private BaseResponse.BaseError parseError(NetworkResponse resp) {
        try {
            String body = new String(resp.data, HttpHeaderParser.parseCharset(resp.headers, "UTF-8"));
            BaseResponse parsed = GSON.fromJson(ResponseSanitizer.getInstance().filter(body), type);
            return parsed == null ? null : parsed.getError();
        } catch (UnsupportedEncodingException | RuntimeException e) {
            return null;
        }
    }

    private static void saveCookie(NetworkResponse resp) {
        if (resp.headers != null) {
            String cookie = resp.headers.get("Set-Cookie");
            if (!TextUtils.isEmpty(cookie)) {
                CookieUtils.setCookie(cookie);
            }
        }
    }

    private static String toText(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * The fields of params, read back from its query string.
     */
    private static Map<String, String> toMap(SignedParams params) {
        TreeMap<String, String> out = new TreeMap<>();
        if (params == null) {
            return out;
        }
        String query = params.toQueryString();
        if (TextUtils.isEmpty(query)) {
            return out;
        }
        Uri uri = Uri.parse("http://params/?" + query);
        for (String key : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(key);
            out.put(key, value == null ? "" : value);
        }
        return out;
    }

    private static String toQuery(Map<String, String> params) {
        Uri.Builder builder = new Uri.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        String query = builder.build().getEncodedQuery();
        return query == null ? "" : query;
    }
}
