/*
 * Each level method checks one static flag before writing to android.util.Log. The one-argument
 * forms pass DEFAULT_TAG to the tagged form, so each level has its flag check in one place.
 */
package com.baidu.music.util;

import android.util.Log;

/**
 * The music SDK's log: messages go to the Android log under the given tag (or "BaiduMusicSDK"),
 * and only while debug mode is on (Config.DEBUG).
 */
public class LogUtil {
    private static final String DEFAULT_TAG = "BaiduMusicSDK";
    /**
     * Starts false, so nothing is logged until setDebugMode(true) is called.
     */
    private static boolean sDebug = false;

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    public static boolean isDebugMode() {
        return sDebug;
    }

    public static void v(String tag, String msg) {
        if (sDebug) {
            // String.valueOf turns a null message into the text "null" instead of passing null on
            // to Log.
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void v(String msg) {
        v(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (sDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (sDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (sDebug) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }
}
