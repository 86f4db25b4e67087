package com.duanqu.qupaiokhttp;

import okhttp3.Response;

/**
 * Answer of an SDK request read as text. Callers override the hooks they need: onSuccess gets a
 * 2xx answer and its body, onFailure the HTTP code (or NETWORK_ERROR when no answer came) and a
 * message.
 */
public abstract class StringHttpRequestCallback {
    /** The code onFailure gets when the request never got an HTTP answer. */
    public static final int NETWORK_ERROR = 1003;

    protected void onSuccess(Response response, String data) {
    }

    public void onFailure(int httpResultCode, String message) {
    }
}
