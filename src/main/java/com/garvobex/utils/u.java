package com.garvobex.utils;

import com.android.volley.Request;

/**
 * Short-named entry the API classes use to queue their requests: a(request, tag) puts the request
 * on the app's queue under the API instance's tag.
 */
public class u {

    public static void a(Request<?> request, Object tag) {
        RequestUtils.add(request, tag);
    }
}
