package com.garvobex.utils;

import android.util.Log;

import com.ixronix.android.app.AppConfig;

/**
 * Old logging helper. Messages without a tag go under DEFAULT_TAG. Verbose, debug and info output is
 * written only in debug mode (AppConfig.debugMode); warnings and errors are always written.
 */
public class LogUtils {

    public static final String DEFAULT_TAG = "echo";

    /**
     * Debug output switch read directly by some callers; it takes AppConfig.debugMode when this
     * class loads, and isDebug() also follows later changes of AppConfig.debugMode.
     */
    public static boolean DEBUG = AppConfig.debugMode;

    public static boolean isDebug() {
        return AppConfig.debugMode;
    }

    // ---- verbose ----

    public static void v(String tag, String msg) {
        if (isDebug()) Log.v(tag(tag), text(msg));
    }

    public static void verbose(String tag, String msg) {
        v(tag, msg);
    }

    // ---- debug ----

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug()) Log.d(tag(tag), text(msg));
    }

    public static void debug(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void debugWithTag(String tag, String msg) {
        d(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        d(tag, msg);
    }

    public static void logTag(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void print(String msg) {
        d(DEFAULT_TAG, msg);
    }

    // ---- info ----

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug()) Log.i(tag(tag), text(msg));
    }

    public static void info(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void infoWithTag(String tag, String msg) {
        i(tag, msg);
    }

    public static void logInfo(String msg) {
        i(DEFAULT_TAG, msg);
    }

    // ---- error ----

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag(tag), text(msg));
    }

    public static void error(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void logError(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void logErrorTagged(String tag, String msg) {
        e(tag, msg);
    }

    /** Logs a file the echo engine wrote (e.g. a downloaded sound). */
    public static void echoE(String path) {
        EchoLog.echoE(path);
    }

    private static String tag(String tag) {
        return tag == null ? DEFAULT_TAG : tag;
    }

    private static String text(String msg) {
        return msg == null ? "null" : msg;
    }
}
