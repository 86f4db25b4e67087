/*
 * Holds the play bitrate and a process-wide key-value map for session values. The bitrate is
 * cached in memory after its first read from a private preferences file. The bitrate is guarded by
 * the singleton's monitor and the map by its own lock, so the two never block each other.
 */
package com.baidu.music.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.music.SDKEngine;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's settings: the play bitrate chosen by the user (kept in preferences, 0 for "let the
 * server choose") and values kept for the session (put/get, such as the signed-in user), which
 * clear() forgets.
 */
public class BitrateSettings {
    private static final String PREFS = "baidu_music_settings";
    private static final String KEY_BITRATE = "play_bitrate";

    private static BitrateSettings sInstance;
    /**
     * Static, so every put and get shares one map and clear empties it for all callers.
     */
    private static final Map<String, Object> sValues = new HashMap<String, Object>();

    private Context mContext;
    /**
     * -1 means not yet read; getBitrate then loads the stored value, 0 when nothing was stored or
     * there is no context.
     */
    private int mBitrate = -1;

    private BitrateSettings(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
    }

    public static synchronized BitrateSettings getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BitrateSettings(context);
        } else if (sInstance.mContext == null && context != null) {
            sInstance.mContext = context.getApplicationContext();
        }
        return sInstance;
    }

    public static BitrateSettings getInstance() {
        return getInstance(SDKEngine.mContext);
    }

    private SharedPreferences prefs() {
        return mContext == null ? null : mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public synchronized void setBitrate(int bitrate) {
        mBitrate = bitrate;
        SharedPreferences p = prefs();
        // Without a context the value lives only in memory for this process.
        if (p != null) {
            p.edit().putInt(KEY_BITRATE, bitrate).apply();
        }
    }

    public synchronized int getBitrate() {
        if (mBitrate < 0) {
            SharedPreferences p = prefs();
            mBitrate = p == null ? 0 : p.getInt(KEY_BITRATE, 0);
        }
        return mBitrate;
    }

    /**
     * The bitrate to play at (getBitrate).
     */
    public int getPlayBitRate() {
        return getBitrate();
    }

    public void put(String key, Object value) {
        synchronized (sValues) {
            sValues.put(key, value);
        }
    }

    public Object get(String key) {
        synchronized (sValues) {
            return sValues.get(key);
        }
    }

    public static void clear() {
        synchronized (sValues) {
            sValues.clear();
        }
    }
}
