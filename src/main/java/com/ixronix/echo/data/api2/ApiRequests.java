package com.ixronix.echo.data.api2;

import android.text.TextUtils;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.utils.SignedParams;

/**
 * Reports what the user does (a tab, a button, an entry of a flow) to the backend by a type code,
 * optionally with the id of the object it concerns. Reports are posted under their own Volley tag
 * and nothing is read back.
 */
public class ApiRequests {

    private static final String TAG = "API_REQUESTS_TAG";
    private static final String PATH = "/player/request-mark";

    /**
     * Type and id of the flow being opened (a recording flow, for example). The opener sets them;
     * each step of the flow reports them with its page through byDefaultType.
     */
    public static String defaultType;
    public static String defaultTypeId;

    /**
     * Code of the place the next report comes from; sent once with that report.
     */
    private static int requestCode;

    /**
     * Marks a screen whose item clicks are reported.
     */
    public interface ApiMarker {
    }

    public static void setRequestCode(int code) {
        requestCode = code;
    }

    public static void byType(String type) {
        send(type, null, null);
    }

    public static void byTypeCode(int code) {
        send(String.valueOf(code), null, null);
    }

    public static void byTypeAndId(String type, String id) {
        send(type, id, null);
    }

    public static void byTypeCodeAndId(int code, String id) {
        send(String.valueOf(code), id, null);
    }

    /**
     * Reports the current flow (defaultType, defaultTypeId) from the given page. Nothing is sent
     * when no flow type is set.
     */
    public static void byDefaultType(String page) {
        if (TextUtils.isEmpty(defaultType)) {
            return;
        }
        SignedParams params = base(defaultType, defaultTypeId);
        params.add("page", page);
        post(params);
    }

    /**
     * A click on an item: code, the item value and one more detail (its list kind, scene or test
     * group).
     */
    public static void logClick(String code, String value, Object extra) {
        send(code, value, extra);
    }

    public static void trackEvent(String type) {
        send(type, null, null);
    }

    private static void send(String type, String id, Object extra) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        SignedParams params = base(type, id);
        if (extra != null) {
            params.add("extra", String.valueOf(extra));
        }
        post(params);
    }

    private static SignedParams base(String type, String id) {
        SignedParams params = new SignedParams();
        params.add("type", type);
        if (id != null) {
            params.add("type_id", id);
        }
        if (requestCode != 0) {
            params.add("request_code", requestCode);
            requestCode = 0;
        }
        return params;
    }

    private static void post(SignedParams params) {
        ApiClient.createPostRequest(null, BaseResponse.class, PATH, params, TAG);
    }
}
