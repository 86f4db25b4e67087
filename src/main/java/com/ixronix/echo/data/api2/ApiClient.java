package com.ixronix.echo.data.api2;

import com.ixronix.android.data.model.VolleyErrors;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.TypedResponseListener;
import com.ixronix.echo.utils.RequestManager;
import com.ixronix.echo.utils.SignedParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Base of the Volley API clients. Each instance carries the Volley tag its requests are queued
 * under (the constructor argument), so a screen can cancel its own calls; paths are relative to
 * getBaseUrl().
 */
public class ApiClient {

    /**
     * Field names of the old app/act addressing, still sent by a few calls.
     */
    public static final String appParam = "app";
    public static final String actParam = "act";

    /**
     * Set when the sign-in card has been shared; EchoMusicSignActivity reads and clears it.
     */
    public static boolean signed;

    /**
     * Notification settings, sent by their numeric code.
     */
    public enum FeedAction {
        likes(1), comment(2), newSound(3), friendSound(4), follow(5);

        public final int code;

        FeedAction(int code) {
            this.code = code;
        }
    }

    /**
     * Answer of dispatchJson: the response envelope, or the error envelope, as JSON.
     */
    public interface JsonCallback {
        void callback(JSONObject result);
    }

    private Object mTag;

    public ApiClient(String tag) {
        mTag = tag;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    /**
     * The API host; the same backend as the Retrofit calls.
     */
    public static String getBaseUrl() {
        String url = RetrofitApi.getBaseUrl();
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /**
     * GET of getBaseUrl() + path with params on the query string, queued under this client's tag.
     */
    protected <T extends BaseResponse> BaseRequest<T> get(TypedResponseListener listener, Class<?> cls,
                                                          String path, SignedParams params) {
        BaseRequest<T> request = new BaseRequest<T>(Request.Method.GET, getBaseUrl() + path, listener, cls);
        request.setQueryParams(params);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    /**
     * Form POST of params to getBaseUrl() + path, queued under this client's tag.
     */
    protected <T extends BaseResponse> BaseRequest<T> post(TypedResponseListener listener, Class<?> cls,
                                                           String path, SignedParams params) {
        BaseRequest<T> request = new BaseRequest<T>(Request.Method.POST, getBaseUrl() + path, listener, cls);
        request.setFormParams(params);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    /**
     * GET like get(), telling the server whether the list is asked for inside a live room.
     */
    protected <T extends BaseResponse> BaseRequest<T> getWithFlag(TypedResponseListener listener, Class<?> cls,
                                                                  String path, SignedParams params, boolean isLive) {
        BaseRequest<T> request = new BaseRequest<T>(Request.Method.GET, getBaseUrl() + path, listener, cls);
        request.setQueryParams(params);
        request.addQueryParam("is_live", isLive ? 1 : 0);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    /**
     * Form POST of params to a full url, queued under this client's tag.
     */
    protected <T extends BaseResponse> BaseRequest<T> postPlain(TypedResponseListener listener, Class<?> cls,
                                                                String url, SignedParams params) {
        BaseRequest<T> request = new BaseRequest<T>(Request.Method.POST, url, listener, cls);
        request.setFormParams(params);
        RequestManager.addRequest(request, getTag());
        return request;
    }

    /**
     * Form POST of params to getBaseUrl() + path, queued under the given tag; for the static
     * reporting calls that have no client instance.
     */
    protected static <T extends BaseResponse> BaseRequest<T> createPostRequest(TypedResponseListener listener,
            Class<?> cls, String path, SignedParams params, Object tag) {
        BaseRequest<T> request = new BaseRequest<T>(Request.Method.POST, getBaseUrl() + path, listener, cls);
        request.setFormParams(params);
        RequestManager.addRequest(request, tag);
        return request;
    }

    /**
     * Runs an API call asked for by a hybrid page: {"path": "/user/info", "method": "get"|"post",
     * "params": {...}}. The callback gets the response envelope, or {"error": {...}} on failure.
     */
    public static void dispatchJson(JSONObject data, final JsonCallback callback) {
        String path = data.optString("path", data.optString("url"));
        boolean post = "post".equalsIgnoreCase(data.optString("method"));
        SignedParams params = new SignedParams();
        JSONObject fields = data.optJSONObject("params");
        if (fields != null) {
            Iterator<String> keys = fields.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.add(key, fields.opt(key));
            }
        }
        if (path.startsWith("http") && !path.startsWith(getBaseUrl() + "/")) {
            JSONObject out = new JSONObject();
            try {
                out.put("error", new JSONObject().put("message", "unsupported url"));
            } catch (JSONException ignored) {
            }
            callback.callback(out);
            return;
        }
        String url = path.startsWith("http") ? path : getBaseUrl() + (path.startsWith("/") ? "" : "/") + path;
        final Gson gson = new Gson();
        BaseRequest<BaseResponse> request = new BaseRequest<BaseResponse>(post ? Request.Method.POST : Request.Method.GET,
                url, new ResponseListener<BaseResponse>() {
            @Override
            public void deliverResponse(BaseResponse response) {
                callback.callback(toJson(gson.toJson(response)));
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                JSONObject out = new JSONObject();
                try {
                    JSONObject e = new JSONObject();
                    if (error != null && VolleyErrors.baseError(error) != null) {
                        e.put("code", VolleyErrors.baseError(error).getCode());
                        e.put("message", VolleyErrors.baseError(error).getMessage());
                    } else {
                        e.put("message", String.valueOf(error));
                    }
                    out.put("error", e);
                } catch (JSONException ignored) {
                }
                callback.callback(out);
            }
        }, BaseResponse.class);
        if (post) {
            request.setFormParams(params);
        } else {
            request.setQueryParams(params);
        }
        RequestManager.addRequest(request, "hybrid");
    }

    private static JSONObject toJson(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
