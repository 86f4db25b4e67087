package com.ixronix.android.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.Locale;
import java.util.UUID;

/**
 * 设备标识与系统信息
 */
public class DeviceUtils {

    private static final String KEY_DEVICE_ID = "device_uuid";

    private static String sDeviceId;

    /**
     * A stable id of this installation: ANDROID_ID where the platform gives a usable one,
     * otherwise a random UUID kept in the preferences.
     */
    public static synchronized String getDeviceId() {
        if (sDeviceId != null) {
            return sDeviceId;
        }
        Context app = AppProxy.getApp();
        String id = null;
        if (app != null) {
            id = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
            // A value shared by many devices of one faulty build is no identifier.
            if ("9774d56d682e549c".equals(id)) {
                id = null;
            }
            if (TextUtils.isEmpty(id)) {
                id = PrefsHelper.getDefault().getString(KEY_DEVICE_ID);
                if (TextUtils.isEmpty(id)) {
                    id = UUID.randomUUID().toString().replace("-", "");
                    PrefsHelper.getDefault().save(KEY_DEVICE_ID, id);
                }
            }
        }
        sDeviceId = id == null ? "" : id;
        return sDeviceId;
    }

    /**
     * The Android release, e.g. "9".
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The device language with its country, e.g. "zh-CN".
     */
    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        return TextUtils.isEmpty(locale.getCountry()) ? locale.getLanguage()
                : locale.getLanguage() + "-" + locale.getCountry();
    }

    /**
     * The distribution channel the app was built for.
     */
    public static class ChannelHelper {

        /**
         * The UMENG_CHANNEL meta-data of the application; "" when it is not set.
         */
        public static String getChannel(Context context) {
            return SystemUtils.getMetaValue("UMENG_CHANNEL");
        }
    }
}
