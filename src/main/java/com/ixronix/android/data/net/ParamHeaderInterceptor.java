/*
 * OkHttp interceptor that gathers the request's parameters into a sorted map, has
 * RequestParamsProvider build headers from them, adds a Cookie header and forwards the rebuilt
 * request. Parameters come from the form fields for POST and from the URL query for every other
 * method.
 */
package com.ixronix.android.data.net;

import com.ixronix.android.utils.CookieUtils;
import com.ixronix.android.utils.RequestParamsProvider;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ParamHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        TreeMap<String,String> params = new TreeMap<>();
        collectParams(request, params);
        TreeMap<String,String> headers = new TreeMap<>();
        // The provider fills headers before Cookie is put, so any Cookie entry it adds is replaced
        // by CookieUtils.getCookie().
        RequestParamsProvider.fillHeaders(headers, params);
        headers.put("Cookie", CookieUtils.getCookie());
        Request.Builder requestBuilder = request.newBuilder();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // addHeader appends rather than replaces, so a header already on the request keeps its
            // old value next to the new one.
            requestBuilder.addHeader(entry.getKey(), entry.getValue());
        }
        request = requestBuilder.build();
        return chain.proceed(request);
    }

    // POST 取表单参数，其余取 url 查询参数
    private void collectParams(Request request, Map<String, String> out) {
        // A POST whose body is not a FormBody, such as a JSON body, contributes no parameters.
        if (request.method().equalsIgnoreCase("post")) {
            RequestBody body = request.body();
            if (body instanceof FormBody) {
                FormBody formBody = (FormBody) body;
                int size = formBody.size();
                for (int i = 0; i < size; i++) {
                    out.put(formBody.name(i), formBody.value(i));
                }
            }
        } else {
            HttpUrl headers = request.url();
            int size = headers.querySize();
            for (int i = 0; i < size; i++) {
                // Repeated names keep only the last value because TreeMap.put replaces earlier
                // ones: ?a=1&a=2 yields a=2.
                out.put(headers.queryParameterName(i), headers.queryParameterValue(i));
            }
        }
    }
}
