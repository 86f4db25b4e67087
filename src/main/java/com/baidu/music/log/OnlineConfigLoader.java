/*
 * Keeps a capped, in-memory list of timestamped user-action lines behind a lazily created
 * singleton. The three record methods add a kind prefix to the text and pass it to add, which
 * stamps it with the time, logs it, appends it and drops the oldest lines past the cap. prepare
 * clears the list and resets the started flag; the flag is read only by isStarted.
 */
package com.baidu.music.log;

import android.content.Context;

import com.baidu.music.util.LogUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The SDK's log of what the user does with online data (searches, favourites added and removed),
 * kept in memory (the newest MAX_RECORDS) from prepare/start on.
 */
public class OnlineConfigLoader {
    private static final String TAG = "OnlineDataLog";
    private static final int MAX_RECORDS = 200;
    private static OnlineConfigLoader sInstance;

    private final LinkedList<String> mRecords = new LinkedList<String>();
    private boolean mStarted;

    private OnlineConfigLoader(Context context) {
    }

    /**
     * Only the first call's context reaches the constructor; later calls return the same instance,
     * whatever context they pass.
     */
    public static synchronized OnlineConfigLoader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new OnlineConfigLoader(context);
        }
        return sInstance;
    }

    /**
     * Starts an empty log.
     */
    public synchronized void prepare() {
        mRecords.clear();
        mStarted = false;
    }

    public synchronized void start() {
        mStarted = true;
    }

    public synchronized boolean isStarted() {
        return mStarted;
    }

    public void record(String query) {
        add("search:" + query);
    }

    public void recordAdd(String ids) {
        add("collect_add:" + ids);
    }

    public void recordDelete(String ids) {
        add("collect_delete:" + ids);
    }

    private synchronized void add(String record) {
        // Each line is the current epoch milliseconds, a space, then the prefixed text; a search
        // for jazz becomes the millis followed by " search:jazz".
        String line = System.currentTimeMillis() + " " + record;
        LogUtil.d(TAG, line);
        mRecords.addLast(line);
        // Trims from the front so at most MAX_RECORDS (200) lines stay; adding the 201st drops the
        // oldest.
        while (mRecords.size() > MAX_RECORDS) {
            mRecords.removeFirst();
        }
    }

    /**
     * The records, oldest first.
     */
    public synchronized List<String> getRecords() {
        // Returns a copy, so callers can iterate it without the lock while add keeps changing the
        // list.
        return new ArrayList<String>(mRecords);
    }
}
