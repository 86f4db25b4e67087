/*
 * Both parsers try an exact integer parse of the trimmed text first and, on failure, a decimal
 * parse truncated toward zero; parseInt reuses SpanUtils.toInt.
 */
package com.garvobex.utils;

import android.text.TextUtils;

/**
 * Number parsing that never throws: empty or malformed input gives 0.
 */
public class NumberUtils {

    public static int parseInt(String text) {
        return SpanUtils.toInt(text);
    }

    public static long parseLong(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            try {
                // "12.9" gives 12 here, and "1e20" gives Long.MAX_VALUE, because the cast
                // saturates.
                return (long) Double.parseDouble(text.trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }
}
