package com.garvobex.utils;

/**
 * Requests are queued under tags (a screen's or holder's class name); clear drops everything still
 * pending under one.
 */
public class TagUtils {

    public static void clear(String tag) {
        RequestUtils.cancelAll(tag);
    }
}
