package com.baidu.music.stats;

import android.content.Context;

import com.baidu.music.util.LogUtil;

/**
 * Counts the audio ads played and what the user was listening to when they played: the source of
 * the songs (type, such as "7" for a radio channel) and its id.
 */
public class AdStatsReporter {
    private static final String TAG = "AdStats";
    private static AdStatsReporter sInstance;

    private String mType;
    private String mId;
    private int mAdCount;

    private AdStatsReporter(Context context) {
    }

    public static synchronized AdStatsReporter getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AdStatsReporter(context);
        }
        return sInstance;
    }

    /**
     * The songs now come from this source.
     */
    public synchronized void record(String type, String id) {
        mType = type;
        mId = id;
    }

    public void setListenTypeAndId(String type, String id) {
        record(type, id);
    }

    /**
     * An ad was played.
     */
    public synchronized void reportAdEvent() {
        mAdCount++;
        LogUtil.d(TAG, "ad played #" + mAdCount + " while listening to " + mType + "/" + mId);
    }

    public synchronized int getAdCount() {
        return mAdCount;
    }
}
