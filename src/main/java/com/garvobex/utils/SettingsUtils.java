/*
 * Static helpers that read and write SharedPreferences values, mostly in the preferences file
 * named after the package. String values are written through AesUtils.encryptHex and read back
 * through AesUtils.decryptHex, with the key as the first argument. Some methods ignore their
 * Context argument and use the application from AppConfig, while others use the argument. The
 * class also wraps toast and network helpers and reads the line number and subscriber ID from
 * TelephonyManager.
 */
package com.garvobex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.AesUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.NetworkUtils;
import com.ixronix.android.utils.ToastUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;

import java.util.Collection;

/**
 * Every accessor looks up its preferences file in a local variable before reading or writing.
 */
@Deprecated
public class SettingsUtils {
    private static final String TAG = "AndroidUtils";

    public static void showToast(Context context, String text) {
        ToastUtils.show(context, text);
    }

    public static void showToast(Context context, int text) {
        ToastUtils.show(context, text);
    }

    /**
     * 是否有网络链接
     */
    public static boolean isNetworkConnected(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }


    /**
     * An empty name skips the lookup and leaves str null, and a missing key reads as an empty
     * string. If decryptHex throws, the raw stored string is returned instead.
     */
    public static String getString6(Context context, String name) {
        String str = null;
        if (!TextUtils.isEmpty(name)) {
            SharedPreferences preferences = AppConfig.getApplication().getSharedPreferences(AppConfig.getApplication().getPackageName(),
                    Context.MODE_PRIVATE);
            if (preferences != null) {
                str = preferences.getString(name, "");
            }
        }
        try {
            return AesUtils.decryptHex(name, str);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return str;
    }

    /**
     * Behaves like getString6, except that the given default is used for a missing key and is also
     * passed through decryptHex; the Context argument is unused.
     */
    public static String getString7(Context c, String key, String defaultValue) {
        String str = null;
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences preferences = AppConfig.getApplication().getSharedPreferences(AppConfig.getApplication().getPackageName(),
                    Context.MODE_PRIVATE);
            if (preferences != null) {
                str = preferences.getString(key, defaultValue);
            }
        }
        try {
            return AesUtils.decryptHex(key, str);
        } catch (Exception e) {
            Logs.e("" + e);
        }
        return str;
    }

    /**
     * Reads from the named preferences file rather than the package one, through the application
     * context.
     */
    public static String getStringInFile(Context c, String file, String key) {
        String str = null;
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences preferences = AppConfig.getApplication().getSharedPreferences(file,
                    Context.MODE_PRIVATE);
            if (preferences != null) {
                str = preferences.getString(key, "");
            }
        }
        try {
            return AesUtils.decryptHex(key, str);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return str;
    }

    /**
     * An empty or missing key reads as 0; the application context is used, not the argument.
     */
    public static int getIntPref(Context context, String key) {
        int k = 0;
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences preferences = AppConfig.getApplication().getSharedPreferences(AppConfig.getApplication().getPackageName(),
                    Context.MODE_PRIVATE);
            if (preferences != null) {
                k = preferences.getInt(key, 0);
            }
        }
        return k;
    }

    /**
     * The passed context is used here, so a null context throws instead of returning false.
     */
    public static boolean getBooleanPref(Context c, String key) {
        boolean b = false;
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences preferences = c.getSharedPreferences(c.getPackageName(),
                    Context.MODE_PRIVATE);
            if (preferences != null) {
                b = preferences.getBoolean(key, false);
            }
        }
        return b;
    }

    /**
     * An empty or missing key gives -1, so a stored -1 cannot be told apart from no value.
     */
    public static long getLongPref(Context context, String key) {
        long k = -1;
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(),
                    Context.MODE_PRIVATE);
            if (preferences != null) {
                k = preferences.getLong(key, -1);
            }
        }
        return k;
    }

    /**
     * The flag is returned unchanged even when the key is empty and nothing is written.
     */
    public static boolean setBooleanPref(Context context, String key, boolean flag) {
        Logs.i("............." + key + flag);
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(),
                    Context.MODE_PRIVATE);
            if (preferences != null) {
                SharedPreferences.Editor ed = preferences.edit();
                ed.putBoolean(key, flag);
                ed.commit();
            }
        }
        return flag;
    }

    /**
     * Ignores the Context argument and writes through the application with commit.
     */
    public static void setLongPref(Context context, String key, long value) {
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences preferences = AppConfig.getApplication().getSharedPreferences(AppConfig.getApplication().getPackageName(),
                    Context.MODE_PRIVATE);
            if (preferences != null) {
                SharedPreferences.Editor ed = preferences.edit();
                ed.putLong(key, value);
                ed.commit();
            }
        }
    }

    public static void setStringPref(Context context, String key, String value) {
        setStringPref(context, key, value, false);
    }

    public static void setStringPref(Context c, String key, String value,
                                     boolean isApply) {
        if (!TextUtils.isEmpty(key) && c != null) {
            SharedPreferences preferences = c.getSharedPreferences(c.getPackageName(),
                    Context.MODE_PRIVATE);
            if (preferences != null) {
                SharedPreferences.Editor ed = preferences.edit();
                try {
                    // An empty or null value is stored unencrypted; if encryptHex throws, the
                    // plain value is stored.
                    if (!TextUtils.isEmpty(value))
                        value = AesUtils.encryptHex(key, value);
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
                ed.putString(key, value);
                // apply writes to disk asynchronously, while commit writes synchronously on the
                // calling thread.
                if (isApply)
                    ed.apply();
                else
                    ed.commit();
            }
        }
    }

    /**
     * Works like setStringPref but targets the named file, so values must be read back with
     * getStringInFile and the same file name.
     */
    public static void setStringInFile(Context c, String file, String key, String value,
                                       boolean isApply) {
        if (!TextUtils.isEmpty(key) && c != null) {
            SharedPreferences preferences = c.getSharedPreferences(file,
                    Context.MODE_PRIVATE);
            if (preferences != null) {
                SharedPreferences.Editor ed = preferences.edit();
                try {
                    if (!TextUtils.isEmpty(value))
                        value = AesUtils.encryptHex(key, value);
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
                ed.putString(key, value);
                if (isApply)
                    ed.apply();
                else
                    ed.commit();
            }
        }
    }

    public static void setIntPref(Context context, String key, int value) {
        // A null context or an empty key writes nothing.
        if (!TextUtils.isEmpty(key) && context != null) {
            SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(),
                    Context.MODE_PRIVATE);
            if (preferences != null) {
                SharedPreferences.Editor ed = preferences.edit();
                ed.putInt(key, value);
                ed.commit();
            }
        }
    }

    /**
     * Keeps the last PHONE_NUMBER_LENGTH characters, so a 14-character number loses its first 3.
     * Any exception, such as a missing permission, returns the initial empty string, while a null
     * line number is returned as null.
     */
    public static String getPhoneNumber() {
        String num = "";
        try {
            TelephonyManager tm = (TelephonyManager) AppConfig.getApplication()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            num = tm.getLine1Number();
            if (num != null && num.length() > PHONE_NUMBER_LENGTH) {
                num = num.substring(num.length() - PHONE_NUMBER_LENGTH, num.length());
            }
        } catch (Exception e) {
        }
        return num;
    }

    /**
     * Number of trailing characters that getPhoneNumber keeps.
     */
    static final int PHONE_NUMBER_LENGTH = 11;

    /**
     * The subscriber ID is printed to standard output and then matched by prefix, first match
     * winning. A null ID, or one that matches none of the prefixes, returns null. No exception is
     * caught here.
     */
    public static String getCarrierName() {
        String provider = ((TelephonyManager) AppConfig.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        System.out.println(provider);
        if (provider == null) {
            return null;
        }

        if (provider.startsWith("46000") || provider.startsWith("46002")) {
            return AppConfig.getApplication().getString(R.string.china_mobile);
        } else if (provider.startsWith("46001")) {
            return AppConfig.getApplication().getString(R.string.china_link);
        } else if (provider.startsWith("46003")) {
            return AppConfig.getApplication().getString(R.string.china_telecom);
        }
        return null;
    }

    private static final String PREF_KEY_IME_HEIGHT = "ime_height";

    /**
     * Stored through setIntPref with the application context.
     */
    public static void setImeHeight(int height) {
        setIntPref(AppConfig.getApplication(), PREF_KEY_IME_HEIGHT, height);
    }

    // The stored value is read but the fixed default height is always returned.
    public static int getImeHeight() {
        getIntPref(AppConfig.getApplication(), PREF_KEY_IME_HEIGHT);
        return ViewUtils.dp2Px(230f);
    }

    /**
     * Null counts as empty, so callers need no separate null check.
     */
    public static boolean isCollectionEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
