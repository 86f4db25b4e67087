package com.garvobex.utils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ixronix.echo.utils.RequestManager;

/**
 * Queues Volley requests on the app's one queue (RequestManager) under a tag, so that everything
 * queued under a tag can be cancelled together.
 */
public class RequestUtils {

    public static void add(Request<?> request, Object tag) {
        // The tag must be set before queuing so that cancelAll(tag) reaches the request.
        request.setTag(tag);
        RequestManager.getRequestQueue().add(request);
    }

    public static void cancelAll(Object tag) {
        if (tag != null) {
            RequestManager.getRequestQueue().cancelAll(tag);
        }
    }

    /**
     * Drops the queue's cached responses, so requests queued afterwards (for example again after
     * a new login) are answered by the server and not from responses of the old session.
     */
    public static void reset() {
        RequestQueue queue = RequestManager.getRequestQueue();
        if (queue.getCache() != null) {
            queue.getCache().clear();
        }
    }
}
