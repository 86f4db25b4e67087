package com.ixronix.android.utils;

import android.util.Log;

/**
 * 日志工具类，统一经由 android.util.Log 输出
 */
public class Logs {
    /**
     * Tag used by the one-argument forms.
     */
    public static final String DEFAULT_TAG = "Echo";

    /**
     * When false, d/i/v are dropped; w and e are always written.
     */
    public static boolean enabled = true;

    public static boolean isDebug() {
        return enabled;
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(safeTag(tag), String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (enabled) {
            Log.i(safeTag(tag), String.valueOf(msg));
        }
    }

    public static void v(String tag, String msg) {
        if (enabled) {
            Log.v(safeTag(tag), String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        w(DEFAULT_TAG, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(safeTag(tag), String.valueOf(msg));
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(safeTag(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(safeTag(tag), String.valueOf(msg), tr);
    }

    /**
     * Logs how long has passed since start (a System.currentTimeMillis value).
     */
    public static void timeConsuming(String msg, long start) {
        i("TimeConsuming", msg + " : " + (System.currentTimeMillis() - start) + "ms");
    }

    /**
     * As timeConsuming(String, long), naming the object the time was measured for.
     */
    public static void timeConsuming(String msg, long start, Object target) {
        i("TimeConsuming", msg + " " + target + " : " + (System.currentTimeMillis() - start) + "ms");
    }

    private static String safeTag(String tag) {
        return tag == null ? DEFAULT_TAG : tag;
    }
}
