package com.garvobex.utils;

import java.io.File;

/**
 * Logs the files that the echo game engine reads: echoE for a file just written into the cache,
 * echoD for the copy handed to the engine. Each line carries the path, whether it exists and its
 * size.
 */
public class EchoLog {

    private static final String TAG = "EchoLog";

    public static void echoE(String path) {
        LogUtils.e(TAG, describe(path));
    }

    public static void echoD(String path) {
        LogUtils.d(TAG, describe(path));
    }

    private static String describe(String path) {
        if (path == null) {
            return "file: null";
        }
        File file = new File(path);
        return "file: " + path + (file.exists() ? " (" + file.length() + " bytes)" : " (missing)");
    }
}
