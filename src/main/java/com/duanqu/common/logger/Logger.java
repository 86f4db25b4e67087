package com.duanqu.common.logger;

import android.util.Log;

/**
 * The SDK's log sink. The recorder, camera and licence code write through the shared default
 * logger, which passes every line to android.util.Log under one tag.
 */
public class Logger {
    private static final Logger DEFAULT = new Logger("QuSDK");

    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getDefaultLogger() {
        return DEFAULT;
    }

    public void d(String message) {
        Log.d(tag, String.valueOf(message));
    }

    public void e(String message) {
        Log.e(tag, String.valueOf(message));
    }
}
