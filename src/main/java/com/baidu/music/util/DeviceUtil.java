package com.baidu.music.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * The device id the music SDK sends (cuid): the Android id, or, when there is none, a random id
 * made once and kept in the SDK's preferences.
 */
public class DeviceUtil {
    private static final String PREFS = "baidu_music_sdk";
    private static final String KEY_DEVICE_ID = "device_id";
    private static String sDeviceId;

    public static synchronized String getDeviceId(Context context) {
        if (sDeviceId != null) {
            return sDeviceId;
        }
        String id = null;
        if (context != null) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (id == null || id.length() == 0) {
                SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                id = prefs.getString(KEY_DEVICE_ID, null);
                if (id == null) {
                    id = UUID.randomUUID().toString().replace("-", "");
                    prefs.edit().putString(KEY_DEVICE_ID, id).apply();
                }
            }
        }
        sDeviceId = id;
        return id;
    }
}
