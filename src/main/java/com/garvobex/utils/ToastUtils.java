/*
 * Most methods forward to SettingsUtils, the com.ixronix.android.utils helpers or a system
 * service, and several public names share one implementation. String reads turn null into an empty
 * string. Display metrics fall back to the application context when none is given, so
 * getScreenHeight and a dp2px call with a null context need AppConfig.getApplication() to return
 * one. getNetworkType and installApk talk to Android services directly.
 */
package com.garvobex.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.ixronix.android.app.AppConfig;

import java.io.File;
import java.util.Collection;
import java.util.Map;

/**
 * Old catch-all helper: toasts (shown through com.ixronix.android.utils.ToastUtils), the
 * package-named preference file (shared with SettingsUtils, values encrypted the same way),
 * network state and a few unit conversions.
 */
public class ToastUtils {

    /** Value of getNetworkType for a Wi-Fi connection; callers compare against 1. */
    public static final int NETWORK_WIFI = 1;
    /**
     * Returned for any connected network whose type is not Wi-Fi, so Ethernet or tethered
     * connections also count as mobile here.
     */
    public static final int NETWORK_MOBILE = 2;
    /**
     * Returned for a null context, a missing connectivity service, no active network or one that
     * is not yet connected.
     */
    public static final int NETWORK_NONE = -1;

    public static void show(Context context, String text) {
        com.ixronix.android.utils.ToastUtils.show(context, text);
    }

    public static void show(Context context, int resId) {
        com.ixronix.android.utils.ToastUtils.show(context, resId);
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showToastText(Context context, String text) {
        show(context, text);
    }

    public static void showResource(Context context, int resId) {
        show(context, resId);
    }

    public static void Toast(Context context, int resId) {
        show(context, resId);
    }

    public static void Toast(Context context, String text) {
        show(context, text);
    }

    // ---- preferences: the package-named file used by SettingsUtils ----

    public static String getString(Context context, String key) {
        String value = SettingsUtils.getString6(context, key);
        // A null from SettingsUtils becomes "", so callers never get null for a missing value.
        return value == null ? "" : value;
    }

    /** A value in the named preference file. */
    public static String getString(Context context, String file, String key) {
        String value = SettingsUtils.getStringInFile(context, file, key);
        return value == null ? "" : value;
    }

    public static void putString(Context context, String file, String key, String value, boolean apply) {
        SettingsUtils.setStringInFile(context, file, key, value, apply);
    }

    public static String getStoredString(Context context, String key) {
        return getString(context, key);
    }

    public static void putString(Context context, String key, String value) {
        SettingsUtils.setStringPref(context, key, value);
    }

    public static void saveString(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static int getInt(Context context, String key) {
        return SettingsUtils.getIntPref(context, key);
    }

    public static void putInt(Context context, String key, int value) {
        SettingsUtils.setIntPref(context, key, value);
    }

    public static boolean getBoolean(Context context, String key) {
        return SettingsUtils.getBooleanPref(context, key);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SettingsUtils.setBooleanPref(context, key, value);
    }

    /**
     * A header value stored under the header name; the User-Agent falls back to the system agent
     * when none was stored.
     */
    public static String getHeader(Context context, String name) {
        String value = getString(context, name);
        // Only User-Agent gets a fallback, matched ignoring case: getHeader(ctx, "user-agent")
        // with nothing stored gives the http.agent system property. Any other missing header gives
        // "".
        if (TextUtils.isEmpty(value) && "User-Agent".equalsIgnoreCase(name)) {
            // This system property may itself be null, which the return below turns into "".
            value = System.getProperty("http.agent");
        }
        return value == null ? "" : value;
    }

    // ---- network ----

    public static boolean isNetworkAvailable(Context context) {
        return com.ixronix.android.utils.NetworkUtils.isNetworkAvailable(context);
    }

    /**
     * NETWORK_WIFI (1) on Wi-Fi, NETWORK_MOBILE on any other connected network, NETWORK_NONE
     * without a connection.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // A network that is still connecting counts as no network, so only a connected one yields
        // a type.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the connectivity service there is nothing to query, and null then means no
        // network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    // ---- collections ----

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    // ---- units ----

    public static int dp2px(Context context, float dp) {
        // applyDimension multiplies dp by the display density. Adding 0.5 before the int cast
        // rounds to the nearest pixel instead of down: at density 1.5, 3 dp is 4.5 + 0.5 = 5.0,
        // which gives 5.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics(context)) + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int toPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int getScreenHeight() {
        // There is no context here, so this reads the application context's metrics.
        return metrics(null).heightPixels;
    }

    /** Height of the emoticon popup: the remembered soft-keyboard height. */
    public static int getPopHeight() {
        return SettingsUtils.getImeHeight();
    }

    private static DisplayMetrics metrics(Context context) {
        Context c = context != null ? context : AppConfig.getApplication();
        // If the context is null and AppConfig.getApplication() also returns null, this line
        // throws NullPointerException.
        return c.getResources().getDisplayMetrics();
    }

    // ---- packages ----

    public static void installApk(Context context, File apk) {
        // Returns silently for a null context, a null file or a file that does not exist, and the
        // caller gets no feedback.
        if (context == null || apk == null || !apk.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The APK MIME type directs the view intent to an app that handles package archives.
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // The context may be the application rather than an Activity, and starting an activity
        // from such a context without FLAG_ACTIVITY_NEW_TASK throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
