package com.ixronix.android.utils;

import android.os.Build;

import java.util.Map;
import java.util.TreeMap;

/**
 * 公共请求头：设备与版本信息、应用登记的附加参数（RequestParamsListener）、
 * setHeaders 设置的固定头，以及按请求参数计算的签名。
 */
public class RequestParamsProvider {

    /**
     * Adds the app's own values (language, channel, country ...) to every request's headers.
     */
    public interface RequestParamsListener {
        void addParams(TreeMap<String, String> map);
    }

    private static RequestParamsListener sListener;

    private static final TreeMap<String, String> sHeaders = new TreeMap<>();

    public static void setListener(RequestParamsListener listener) {
        sListener = listener;
    }

    /**
     * Headers sent with every request from now on, replacing the ones set before (e.g. proxy
     * credentials).
     */
    public static void setHeaders(TreeMap<String, String> headers) {
        synchronized (sHeaders) {
            sHeaders.clear();
            if (headers != null) {
                sHeaders.putAll(headers);
            }
        }
    }

    /**
     * Fills headers with the common request headers.
     *
     * @param params the request's own parameters in key order, or null; they are signed into
     *               "x-sign" together with "x-timestamp"
     */
    public static void fillHeaders(TreeMap<String, String> headers, TreeMap<String, String> params) {
        headers.put("x-platform", "android");
        headers.put("x-os-version", Build.VERSION.RELEASE);
        headers.put("x-model", Build.MODEL == null ? "" : Build.MODEL);
        headers.put("x-version-code", String.valueOf(APPConfig.getVersionCode()));
        headers.put("x-version-name", APPConfig.getVersionName());
        headers.put("x-device-id", DeviceUtils.getDeviceId());
        if (sListener != null) {
            sListener.addParams(headers);
        }
        synchronized (sHeaders) {
            headers.putAll(sHeaders);
        }
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        headers.put("x-timestamp", timestamp);
        headers.put("x-sign", sign(params, timestamp));
    }

    /**
     * MD5 of "k1=v1&k2=v2&...&timestamp" over the parameters in key order.
     */
    private static String sign(TreeMap<String, String> params, String timestamp) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue()).append('&');
            }
        }
        sb.append(timestamp);
        return Md5Utils.makeMd5Sum(sb.toString());
    }
}
