/*
 * Collects what HttpRequest.post sends. Headers keep insertion order, and a repeated name replaces
 * the earlier value in its original place. The body may stay null, which post sends as an empty
 * string.
 */
package com.duanqu.qupaiokhttp;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Headers and the raw request body of one SDK request.
 */
public class RequestParams {
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private String requestBodyString;

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void setRequestBodyString(String body) {
        this.requestBodyString = body;
    }

    Map<String, String> getHeaders() {
        return headers;
    }

    String getRequestBodyString() {
        return requestBodyString;
    }
}
