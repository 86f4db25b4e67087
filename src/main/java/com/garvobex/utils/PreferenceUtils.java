/*
 * Forwards to SettingsUtils: the key-only forms use its package-named file, and the forms taking a
 * file name use that file.
 */
package com.garvobex.utils;

import android.content.Context;

/**
 * String preferences: the package-named file shared with SettingsUtils, or a named file.
 */
public class PreferenceUtils {

    public static void saveStringByKey(Context context, String key, String value) {
        SettingsUtils.setStringPref(context, key, value);
    }

    public static void saveStringByKey(Context context, String file, String key, String value, boolean apply) {
        SettingsUtils.setStringInFile(context, file, key, value, apply);
    }

    public static String getStringByKey(Context context, String key) {
        // Unlike ToastUtils.getString, the result of SettingsUtils.getString6 is passed on
        // unchanged, so it may be null.
        return SettingsUtils.getString6(context, key);
    }

    public static String getStringByKey(Context context, String file, String key) {
        return SettingsUtils.getStringInFile(context, file, key);
    }
}
