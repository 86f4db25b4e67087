/*
 * Tracks statistics for each play in a lazily created singleton, keyed by ids taken from a
 * counter. Every mutator goes through log(), which creates a record on demand, so a call with an
 * unknown id starts a fresh entry instead of failing. setMusic stores a current song that
 * recordPlayInfo copies into whichever play it is called for. commitLog moves the entry from the
 * open map to a capped history, so a later call with that id starts a new record.
 */
package com.baidu.music.log;

import android.content.Context;

import com.baidu.music.model.Music;
import com.baidu.music.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The play log of the SDK's players: each play gets an id (createPlayId) under which its song,
 * duration, paused time and song-link fetch (time, success) are noted until commitLog moves it to
 * the committed logs (the newest MAX_COMMITTED are kept).
 */
public class PlayLogController {
    private static final String TAG = "PlayLog";
    private static final int MAX_COMMITTED = 50;
    private static PlayLogController sInstance;

    /**
     * One play.
     */
    public static class PlayLog {
        public long playId;
        public String songId;
        public String title;
        public long startTime;
        public long endTime;
        public long duration;
        public long pauseTime;
        public long getUrlStart;
        public long getUrlTime;
        public boolean getUrlSuccess;

        @Override
        public String toString() {
            // played is wall time from start to end minus the summed pauses, or -1 while endTime
            // is unset; start 1000, end 61000 and pause 5000 give 55000.
            return "PlayLog [playId=" + playId + ", songId=" + songId + ", title=" + title + ", duration=" + duration
                    + ", played=" + (endTime > 0 ? endTime - startTime - pauseTime : -1) + ", pauseTime=" + pauseTime
                    + ", getUrlTime=" + getUrlTime + ", getUrlSuccess=" + getUrlSuccess + "]";
        }
    }

    private final Map<Long, PlayLog> mLogs = new HashMap<Long, PlayLog>();
    private final LinkedList<PlayLog> mCommitted = new LinkedList<PlayLog>();
    /**
     * Ids start at 1 and only grow, so 0 never names a play.
     */
    private long mNextId = 1;
    private Music mMusic;

    private PlayLogController(Context context) {
    }

    public static synchronized PlayLogController getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PlayLogController(context);
        }
        return sInstance;
    }

    /**
     * Callers hold the instance lock, since the map is a plain HashMap. startTime is set when the
     * record is first created, which for an id that did not come from createPlayId is the first
     * call that names it.
     */
    private PlayLog log(long playId) {
        PlayLog log = mLogs.get(playId);
        if (log == null) {
            log = new PlayLog();
            log.playId = playId;
            log.startTime = System.currentTimeMillis();
            mLogs.put(playId, log);
        }
        return log;
    }

    public synchronized long createPlayId() {
        long id = mNextId++;
        log(id);
        return id;
    }

    /**
     * The song of the plays recorded from now on.
     */
    public synchronized void setMusic(Music music) {
        mMusic = music;
    }

    public synchronized void setDuration(long playId, long duration) {
        log(playId).duration = duration;
    }

    public synchronized void recordPlayInfo(long playId) {
        PlayLog log = log(playId);
        // Without a current song, the song fields keep their previous values, null for a new
        // record.
        if (mMusic != null) {
            log.songId = mMusic.mId;
            log.title = mMusic.mTitle;
        }
    }

    public synchronized void addPauseTime(long playId, long pauseTime) {
        // Zero or negative pauses are ignored; positive ones add up across repeated pauses.
        if (pauseTime > 0) {
            log(playId).pauseTime += pauseTime;
        }
    }

    public synchronized void endPlay(long playId) {
        log(playId).endTime = System.currentTimeMillis();
    }

    public synchronized void logGetUrlStart(long playId) {
        log(playId).getUrlStart = System.currentTimeMillis();
    }

    public synchronized void logGetUrlEnd(long playId, boolean success) {
        PlayLog log = log(playId);
        // Without a prior logGetUrlStart the fetch time is 0 rather than a span measured from the
        // epoch; a start at t and an end at t+350 give 350.
        log.getUrlTime = log.getUrlStart > 0 ? System.currentTimeMillis() - log.getUrlStart : 0;
        log.getUrlSuccess = success;
    }

    public synchronized void commitLog(long playId) {
        PlayLog log = mLogs.remove(playId);
        // Unknown or already committed ids do nothing, so a second commit of the same id has no
        // effect.
        if (log == null) {
            return;
        }
        LogUtil.d(TAG, log.toString());
        mCommitted.addLast(log);
        // The history keeps the newest MAX_COMMITTED (50) plays; the 51st commit drops the oldest.
        while (mCommitted.size() > MAX_COMMITTED) {
            mCommitted.removeFirst();
        }
    }

    public synchronized List<PlayLog> getCommittedLogs() {
        return new ArrayList<PlayLog>(mCommitted);
    }
}
