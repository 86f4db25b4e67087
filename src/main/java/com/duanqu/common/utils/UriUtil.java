package com.duanqu.common.utils;

import android.net.Uri;

public class UriUtil {
    /** The Uri's query parameter name as an int, or defaultValue when it is missing or no number. */
    public static int getQueryI(Uri uri, String name, int defaultValue) {
        String value = uri.getQueryParameter(name);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
