/*
 * Builds Volley requests from RequestParams: apiGet and apiPost both go through send, which joins
 * getBaseUrl() with the path, copies every params entry into the request with addParam and queues
 * it. The HTTP method is the only difference between the two, so where the fields travel is left
 * to BaseRequest.
 */
package com.ixronix.echo.data.api2;

import com.android.volley.Request;
import com.garvobex.utils.net.RequestParams;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.TypedResponseListener;
import com.ixronix.echo.utils.RequestManager;

import java.util.Map;

/**
 * A client that takes its fields as RequestParams (the update check, the game's own calls):
 * GET puts them on the url, POST in the body.
 */
public class BaseApi extends ApiClient {

    public BaseApi(String tag) {
        super(tag);
    }

    public <T extends BaseResponse> BaseRequest<T> apiGet(TypedResponseListener listener, Class<?> cls, String path,
                                                          RequestParams params) {
        return send(Request.Method.GET, listener, cls, path, params);
    }

    public <T extends BaseResponse> BaseRequest<T> apiPost(TypedResponseListener listener, Class<?> cls, String path,
                                                           RequestParams params) {
        return send(Request.Method.POST, listener, cls, path, params);
    }

    private <T extends BaseResponse> BaseRequest<T> send(int method, TypedResponseListener listener, Class<?> cls,
                                                         String path, RequestParams params) {
        BaseRequest<T> request = new BaseRequest<T>(method, getBaseUrl() + path, listener, cls);
        // Null params are allowed and give a request with no fields.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.getMap().entrySet()) {
                request.addParam(entry.getKey(), entry.getValue());
            }
        }
        // The request is queued under getTag(), which is the constructor's tag unless setTag has
        // replaced it.
        RequestManager.addRequest(request, getTag());
        return request;
    }
}
