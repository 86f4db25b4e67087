/*
 * Forwards each debug, info, error and timing call to Logs unchanged, so Logs.enabled decides
 * whether d and i output appears, while e is always written.
 */
package com.ixronix.android.utils;

/**
 * 调试日志，debug 开关打开时才输出 d/i
 */
public class Logger {

    public static boolean isDebug() {
        return Logs.isDebug();
    }

    public static void d(String msg) {
        Logs.d(msg);
    }

    public static void d(String tag, String msg) {
        Logs.d(tag, msg);
    }

    public static void i(String msg) {
        Logs.i(msg);
    }

    public static void i(String tag, String msg) {
        Logs.i(tag, msg);
    }

    public static void e(String msg) {
        Logs.e(msg);
    }

    public static void e(String tag, String msg) {
        Logs.e(tag, msg);
    }

    /**
     * start is a System.currentTimeMillis value; the elapsed milliseconds go out at info level.
     */
    public static void timeConsuming(String msg, long start) {
        Logs.timeConsuming(msg, start);
    }
}
