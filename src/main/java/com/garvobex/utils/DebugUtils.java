package com.garvobex.utils;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

/**
 * Readable descriptions of failures for the log.
 */
public class DebugUtils {

    /** The error, its HTTP status and its response body when there is one. */
    public static String dump(VolleyError error) {
        if (error == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(error.toString());
        NetworkResponse response = error.networkResponse;
        if (response != null) {
            sb.append(" status=").append(response.statusCode);
            if (response.data != null) {
                sb.append(" body=").append(SpanUtils.formatText(new String(response.data)));
            }
        }
        return sb.toString();
    }
}
