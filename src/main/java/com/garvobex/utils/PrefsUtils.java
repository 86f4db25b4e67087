package com.garvobex.utils;

import android.content.Context;

/**
 * Preferences in the package-named file shared with SettingsUtils.
 */
public class PrefsUtils {

    public static void putString(Context context, String key, String value) {
        SettingsUtils.setStringPref(context, key, value);
    }

    public static String getString(Context context, String key) {
        return SettingsUtils.getString6(context, key);
    }

    public static void saveLongByKey(Context context, String key, long value) {
        SettingsUtils.setLongPref(context, key, value);
    }

    /** The stored value, or -1 when there is none. */
    public static long getLongByKey(Context context, String key) {
        return SettingsUtils.getLongPref(context, key);
    }
}
