package com.garvobex.utils;

import com.android.volley.Request;

/**
 * Sends fire-and-forget requests (action logs) on the app's queue under a tag.
 */
public class RequestSender {

    public static void send(Request<?> request, Object tag) {
        RequestUtils.add(request, tag);
    }
}
