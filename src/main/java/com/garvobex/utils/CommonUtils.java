/*
 * Static helpers that mostly pass straight to SettingsUtils, ToastUtils and DensityUtils, with a
 * few small jobs of their own: empty checks, clearing a preference file, clipboard copy, a random
 * id and a device summary. No state is kept, so the methods can be called in any order. copy and
 * getDebugInfo use their context, or the application from AppConfig, without checking it for null.
 */
package com.garvobex.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.ixronix.android.app.AppConfig;

import java.util.Collection;
import java.util.UUID;

/**
 * Old general helper: preference flags, clipboard, keyboard, toasts and device details.
 */
public class CommonUtils {

    /**
     * A null collection counts as empty, so callers need no separate null check.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * A null array counts as empty, like a zero-length one.
     */
    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    // ---- preferences: the package-named file shared with SettingsUtils ----

    public static void saveBooleanByKey(Context context, String key, boolean value) {
        SettingsUtils.setBooleanPref(context, key, value);
    }

    public static boolean getBooleanByKey(Context context, String key) {
        return SettingsUtils.getBooleanPref(context, key);
    }

    public static String getStringByKey(Context context, String key) {
        return SettingsUtils.getString6(context, key);
    }

    /** Empties the preference file of that name. */
    public static void clearSharedPreferences(Context context, String name) {
        // A null context or name returns without touching any file.
        if (context == null || name == null) {
            return;
        }
        // clear removes every key in that file. apply updates the in-memory values at once and
        // writes to disk in the background without reporting failure.
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().apply();
    }

    // ---- ui ----

    public static void Toast(Context context, int resId) {
        ToastUtils.show(context, resId);
    }

    public static void Toast(Context context, String text) {
        ToastUtils.show(context, text);
    }

    public static void hideKeyboard(View view) {
        DensityUtils.hideKeyboard(view);
    }

    /** Puts the text on the clipboard. */
    public static void copy(String text, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard service can be absent, and then nothing is copied.
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    // ---- device ----

    public static boolean hasNet(Context context) {
        return ToastUtils.isNetworkAvailable(context);
    }

    public static String getPhoneNumber() {
        return SettingsUtils.getPhoneNumber();
    }

    /** A new random id on every call. */
    public static String getUniqueId() {
        return UUID.randomUUID().toString();
    }

    /** Device, system and app details for test danmaku texts. */
    public static String getDebugInfo() {
        // AppConfig.getApplication() must already be set. If the system has no ANDROID_ID, the
        // result ends with the text "null".
        String androidId = Settings.Secure.getString(AppConfig.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // The result has the form "MANUFACTURER MODEL Android RELEASE (SDK_INT) vVERSIONCODE
        // ANDROID_ID", with single spaces between the parts.
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE
                + " (" + Build.VERSION.SDK_INT + ") v" + AppConfig.versionCode + " " + androidId;
    }
}
