package com.ixronix.echo.pay.alipay;

import com.ixronix.android.utils.DigestUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Signature of an API request (the X-sn header): the MD5 of the headers and then the params, each
 * as key=value in key order joined by '&', followed by the time in seconds. The value sent is
 * "time,md5" so the server can check it.
 */
public class SignUtils {

    public static String sign(TreeMap<String, String> headers, TreeMap<String, String> params, long timeSeconds) {
        StringBuilder sb = new StringBuilder();
        append(sb, headers);
        append(sb, params);
        sb.append(timeSeconds);
        return timeSeconds + "," + DigestUtils.md5String(sb.toString());
    }

    private static void append(StringBuilder sb, TreeMap<String, String> map) {
        if (map == null) {
            return;
        }
        for (Map.Entry<String, String> e : map.entrySet()) {
            if ("X-sn".equalsIgnoreCase(e.getKey())) {
                continue;
            }
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue()).append('&');
        }
    }
}
