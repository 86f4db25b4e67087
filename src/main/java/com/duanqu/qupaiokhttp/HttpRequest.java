/*
 * Builds one POST from a RequestParams, sends it asynchronously on QupaiHttpFinal's shared client,
 * and turns the outcome into StringHttpRequestCallback calls. Transport failures give
 * NETWORK_ERROR with the exception message, non-2xx answers give the status code and reason, and
 * 2xx answers give the response and its body text.
 */
package com.duanqu.qupaiokhttp;

import com.duanqu.common.httpfinal.QupaiHttpFinal;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The SDK's asynchronous HTTP requests, made with the shared client of QupaiHttpFinal. The
 * callback runs on the client's worker thread.
 */
public class HttpRequest {
    private static final String DEFAULT_CONTENT_TYPE = "application/json; charset=utf-8";

    /** POSTs params' body (with its headers; the Content-type header gives the body's type) to url. */
    public static void post(String url, RequestParams params, final StringHttpRequestCallback callback) {
        Request.Builder builder = new Request.Builder().url(url);
        // Without a Content-type header, the body goes out as UTF-8 JSON; the header match ignores
        // case, and when several keys match, the last in iteration order wins.
        String contentType = DEFAULT_CONTENT_TYPE;
        for (Map.Entry<String, String> header : params.getHeaders().entrySet()) {
            if ("Content-type".equalsIgnoreCase(header.getKey())) {
                contentType = header.getValue();
            }
            // builder.header replaces earlier values of the same name, so each name is sent once.
            builder.header(header.getKey(), header.getValue());
        }
        String body = params.getRequestBodyString() == null ? "" : params.getRequestBodyString();
        builder.post(RequestBody.create(MediaType.parse(contentType), body));

        QupaiHttpFinal.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    // String.valueOf turns a null message into the text "null".
                    callback.onFailure(StringHttpRequestCallback.NETWORK_ERROR, String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body is read before the callback and the status are checked, and the
                    // response is closed in finally, so the connection is released on every path.
                    String data = response.body() == null ? "" : response.body().string();
                    if (callback == null) {
                        return;
                    }
                    if (response.isSuccessful()) {
                        callback.onSuccess(response, data);
                    } else {
                        callback.onFailure(response.code(), response.message());
                    }
                } finally {
                    response.close();
                }
            }
        });
    }
}
