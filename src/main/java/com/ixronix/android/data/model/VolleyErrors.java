package com.ixronix.android.data.model;

import com.android.volley.VolleyError;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The server's error envelope of a failed request, kept per VolleyError. The app's own Volley
 * carried it as a field of VolleyError ("baseError"); the served Volley has no such field, so the
 * request that parses the envelope stores it here and error handlers read it back.
 */
public final class VolleyErrors {
    private static final Map<VolleyError, BaseResponse.BaseError> BASE_ERRORS =
            Collections.synchronizedMap(new WeakHashMap<VolleyError, BaseResponse.BaseError>());

    /** The type of the request that failed (the app's Volley kept it on the error as well). */
    private static final Map<VolleyError, Integer> REQUEST_TYPES =
            Collections.synchronizedMap(new WeakHashMap<VolleyError, Integer>());

    private VolleyErrors() {
    }

    /** The type of the request error came from, 0 when none was stored. */
    public static int requestType(VolleyError error) {
        Integer type = error == null ? null : REQUEST_TYPES.get(error);
        return type == null ? 0 : type;
    }

    public static void setRequestType(VolleyError error, int type) {
        REQUEST_TYPES.put(error, type);
    }

    /** The envelope stored for error, or null (also for a null error). */
    public static BaseResponse.BaseError baseError(VolleyError error) {
        return error == null ? null : BASE_ERRORS.get(error);
    }

    public static void setBaseError(VolleyError error, BaseResponse.BaseError baseError) {
        if (baseError == null) {
            BASE_ERRORS.remove(error);
        } else {
            BASE_ERRORS.put(error, baseError);
        }
    }
}
