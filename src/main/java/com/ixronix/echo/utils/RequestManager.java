/*
 * Keeps one Volley RequestQueue for the application and lets callers enqueue and cancel requests
 * by tag. The singleton is created on the first getInstance, when the Holder class is initialised,
 * and its constructor stores the app context and builds the queue.
 */
package com.ixronix.echo.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.AppProxy;

public class RequestManager {

    private RequestQueue requestQueue;
    private static Context appContext;

    private static class Holder {
        private static RequestManager INSTANCE = new RequestManager(AppProxy.getApp());
    }

    private RequestManager(Context context) {
        appContext = context;
        initRequestQueue();
    }

    private void initRequestQueue() {
        // Builds the queue only once; later calls from getRequestQueue find it set and do nothing.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(appContext.getApplicationContext());
        }
    }

    public static RequestQueue getRequestQueue() {
        getInstance().initRequestQueue();
        return getInstance().requestQueue;
    }

    public static <T extends BaseResponse> void addRequest(Request<T> req, Object tag) {
        // The tag set here is what cancelAll and cancel match later.
        req.setTag(tag);
        getRequestQueue().add(req);
    }

    public static void cancelAll(Object tag) {
        getRequestQueue().cancelAll(tag);
    }

    /** Cancels the requests added under this tag, as cancelAll does. */
    public static void cancel(Object tag) {
        cancelAll(tag);
    }

    public static RequestManager getInstance() {
        return RequestManager.Holder.INSTANCE;
    }
}
