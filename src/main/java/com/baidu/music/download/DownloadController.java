/*
 * Queues song downloads keyed by song id and bitrate and runs a bounded number of them at once.
 * Every call that changes an entry runs under the controller's monitor and ends with schedule.
 * schedule promotes pending entries, in the order they were first added, until the running count
 * reaches the limit. resolveLink supplies a running entry's link and file path, and taskListener
 * and onFailed take its outcome, freeing the slot and scheduling again. Status changes and
 * progress are posted to the main looper for the listener of that song.
 */
package com.baidu.music.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.music.manager.DownloadManager;
import com.baidu.music.model.DownloadEntry;
import com.baidu.music.model.Music;
import com.baidu.music.model.MusicFile;
import com.baidu.music.onlinedata.MusicManager;
import com.baidu.music.player.MusicDownloadTask;
import com.baidu.music.util.LogUtil;
import com.baidu.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's song downloads. Each song and bitrate is one DownloadEntry; at most
 * maxDownloadingSize of them download at once (a DownloadThread each), the others wait. A download
 * first asks MusicManager for the song's download link at that bitrate, then saves the file under
 * DownloadStorage's folder. Listeners registered for a song hear its progress and status
 * (STATUS_*) on the main thread.
 */
public class DownloadController {
    private static final String TAG = "DownloadController";

    public static final int STATUS_PENDING = 190;
    public static final int STATUS_RUNNING = 192;
    public static final int STATUS_PAUSED = 193;
    public static final int STATUS_SUCCESS = 200;
    public static final int STATUS_FAILED = 400;
    public static final int STATUS_DELETED = 490;

    private static DownloadController sInstance;

    private final Context mContext;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    /**
     * Insertion order decides which pending entry starts first; a deleted entry loses its place
     * and goes to the back when added again.
     */
    private final Map<String, DownloadEntry> mEntries = new LinkedHashMap<String, DownloadEntry>();
    /**
     * One listener per song id, shared by all bitrates of that song; registering again replaces
     * the earlier one.
     */
    private final Map<Long, DownloadManager.DownloadProgressListener> mListeners =
            new HashMap<Long, DownloadManager.DownloadProgressListener>();
    /**
     * At most this many entries run at once; setMaxDownloadingSize never lets it drop below 1.
     */
    private int mMaxDownloading = 2;

    private DownloadController(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
    }

    public static synchronized DownloadController getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DownloadController(context);
        }
        return sInstance;
    }

    /**
     * Makes sure the save folder exists.
     */
    public void init() {
        DownloadStorage.getSavePath();
    }

    private static String key(long songId, String bitrate) {
        // Song 123 at bitrate "128" gives "123_128"; a null bitrate gives "123_null".
        return songId + "_" + bitrate;
    }

    public synchronized void setMaxDownloadingSize(int max) {
        // 0 or a negative value becomes 1. schedule runs right away so a raised limit starts
        // waiting entries at once, while a lower limit stops nothing already running.
        mMaxDownloading = Math.max(1, max);
        schedule();
    }

    public synchronized void addDownload(long songId, String bitrate) {
        String k = key(songId, bitrate);
        DownloadEntry entry = mEntries.get(k);
        if (entry == null) {
            entry = new DownloadEntry();
            entry.mMusicId = songId;
            entry.bitrate = bitrate;
            entry.mAddedTime = System.currentTimeMillis();
            mEntries.put(k, entry);
        } else if (entry.mDownloadStatus == STATUS_SUCCESS || entry.isRunning || entry.isPending) {
            return;
        }
        setStatus(entry, STATUS_PENDING);
        entry.isPending = true;
        schedule();
    }

    public synchronized void pauseDownload(long songId, String bitrate) {
        DownloadEntry entry = mEntries.get(key(songId, bitrate));
        // Waiting and failed entries can be paused too, which takes them out of the queue.
        if (entry == null || entry.mDownloadStatus == STATUS_SUCCESS) {
            return;
        }
        stop(entry);
        setStatus(entry, STATUS_PAUSED);
        schedule();
    }

    public synchronized void resumeDownload(long songId, String bitrate) {
        DownloadEntry entry = mEntries.get(key(songId, bitrate));
        // Only paused or failed entries resume; && binds tighter than ||, so the test reads null
        // or (neither paused nor failed).
        if (entry == null || entry.mDownloadStatus != STATUS_PAUSED && entry.mDownloadStatus != STATUS_FAILED) {
            return;
        }
        // The byte count restarts at 0 for the new run.
        entry.mCurrentBytes = 0;
        entry.isPending = true;
        setStatus(entry, STATUS_PENDING);
        schedule();
    }

    public synchronized void deleteDownload(long songId, String bitrate) {
        // Removed before stop so schedule no longer sees it; the file is deleted only if
        // resolveLink had named one.
        DownloadEntry entry = mEntries.remove(key(songId, bitrate));
        if (entry == null) {
            return;
        }
        stop(entry);
        if (entry.mData != null) {
            FileUtil.deleteFile(entry.mData);
        }
        setStatus(entry, STATUS_DELETED);
        schedule();
    }

    public synchronized DownloadEntry getDownloadEntry(long songId, String bitrate) {
        return mEntries.get(key(songId, bitrate));
    }

    public synchronized void addDownloadListener(long songId, DownloadManager.DownloadProgressListener listener) {
        mListeners.put(songId, listener);
    }

    public synchronized void removeDownloadListener(long songId) {
        mListeners.remove(songId);
    }

    private void stop(DownloadEntry entry) {
        // Flags are cleared first so schedule no longer counts this entry as running or waiting.
        entry.isPending = false;
        entry.isRunning = false;
        DownloadThread thread = entry.mDownloadThread;
        entry.mDownloadThread = null;
        if (thread != null) {
            thread.cancel();
        }
    }

    /**
     * Starts waiting downloads while fewer than the maximum run.
     */
    private void schedule() {
        // Every caller holds the controller's monitor, which keeps the flags stable across both
        // passes. Example: limit 2, one running, three pending: the first pending entry starts,
        // running becomes 2 and the other two keep waiting.
        int running = 0;
        List<DownloadEntry> waiting = new ArrayList<DownloadEntry>();
        for (DownloadEntry e : mEntries.values()) {
            if (e.isRunning) {
                running++;
            } else if (e.isPending) {
                waiting.add(e);
            }
        }
        for (DownloadEntry e : waiting) {
            if (running >= mMaxDownloading) {
                break;
            }
            e.isPending = false;
            e.isRunning = true;
            setStatus(e, STATUS_RUNNING);
            DownloadThread thread = new DownloadThread(this, e);
            e.mDownloadThread = thread;
            thread.start();
            running++;
        }
    }

    /**
     * The entry's download link at its bitrate (null when the song has none); also names the
     * entry's file.
     */
    String resolveLink(DownloadEntry entry) {
        // No lock is held during this lookup, so other controller calls are not blocked by it;
        // only the entry's fields are written under the lock below.
        Music music = MusicManager.getInstance(mContext).getMusicSync(entry.mMusicId, MusicManager.TYPE_DOWNLOAD,
                entry.bitrate);
        if (music == null || !music.isAvailable() || music.getItems() == null) {
            return null;
        }
        MusicFile chosen = null;
        for (MusicFile f : music.getItems()) {
            if (f == null || f.mFileLink == null || f.mFileLink.length() == 0) {
                continue;
            }
            // The first file with a link is taken, then replaced by any whose bitrate equals the
            // entry's: with files at 64, 128 and 320 and bitrate "128" the 128 file wins, and with
            // bitrate "192" the 64 file stays.
            if (chosen == null || (entry.bitrate != null && entry.bitrate.equals(f.mFileBitrate))) {
                chosen = f;
            }
        }
        if (chosen == null) {
            return null;
        }
        synchronized (this) {
            entry.mTrackTitle = music.mTitle;
            entry.mArtist = music.mArtist;
            entry.mAlbum = music.mAlbumTitle;
            // An ext of "mp3" gives ".mp3" and the file "<songId>_<bitrate>.mp3" in the save
            // folder; without an ext the suffix comes from the link.
            entry.mPostFix = chosen.mFileExt == null ? FileUtil.getExtension(chosen.mFileLink) : "." + chosen.mFileExt;
            entry.mSavePath = DownloadStorage.getSavePath();
            entry.mFileName = entry.mMusicId + "_" + entry.bitrate + entry.mPostFix;
            entry.mData = new File(entry.mSavePath, entry.mFileName).getAbsolutePath();
        }
        return chosen.mFileLink;
    }

    MusicDownloadTask.MusicDownloadTaskListener taskListener(final DownloadEntry entry) {
        return new MusicDownloadTask.MusicDownloadTaskListener() {
            @Override
            public void taskStarted(MusicDownloadTask task) {
            }

            @Override
            public void taskProgress(MusicDownloadTask task, long progress, long length) {
                // Progress is written without the lock; notifyProgress copies the values before
                // posting.
                entry.mCurrentBytes = progress;
                entry.mTotalBytes = length;
                notifyProgress(entry);
            }

            @Override
            public void taskCompleted(MusicDownloadTask task, Object obj) {
                // Held under the monitor because it changes flags and calls schedule, which starts
                // the next waiting entry in the freed slot.
                synchronized (DownloadController.this) {
                    entry.isRunning = false;
                    entry.mDownloadThread = null;
                    entry.isExist = true;
                    entry.mLastMod = System.currentTimeMillis();
                    setStatus(entry, STATUS_SUCCESS);
                    schedule();
                }
            }

            @Override
            public void taskFailed(MusicDownloadTask task, Throwable e) {
                LogUtil.e(TAG, "download failed " + entry.mMusicId + ": " + e);
                onFailed(entry);
            }

            // Nothing to do on cancel: pauseDownload and deleteDownload have already cleared the
            // flags and set the status themselves.
            @Override
            public void taskCancelled(MusicDownloadTask task, Object obj) {
            }
        };
    }

    /**
     * Frees the running slot and marks the entry failed; from there resumeDownload or addDownload
     * can queue it again.
     */
    synchronized void onFailed(DownloadEntry entry) {
        entry.isRunning = false;
        entry.mDownloadThread = null;
        setStatus(entry, STATUS_FAILED);
        schedule();
    }

    /**
     * Callers hold the monitor, so reading mListeners here is guarded. The listener and status are
     * captured now, so the main thread reports this change even if the entry moves on before the
     * post runs.
     */
    private void setStatus(final DownloadEntry entry, final int status) {
        entry.mDownloadStatus = status;
        final DownloadManager.DownloadProgressListener l = mListeners.get(entry.mMusicId);
        if (l != null) {
            mMain.post(new Runnable() {
                @Override
                public void run() {
                    l.onDownloadStatusChanged(entry.mMusicId, status);
                }
            });
        }
    }

    /**
     * Called from taskProgress without the monitor, so it takes the lock only for the listener
     * lookup; the byte counts are copied so the post reports this update's values.
     */
    private void notifyProgress(final DownloadEntry entry) {
        final DownloadManager.DownloadProgressListener l;
        synchronized (this) {
            l = mListeners.get(entry.mMusicId);
        }
        if (l != null) {
            final long progress = entry.mCurrentBytes;
            final long total = entry.mTotalBytes;
            mMain.post(new Runnable() {
                @Override
                public void run() {
                    l.onDownloadProgressChanged(entry.mMusicId, progress, total);
                }
            });
        }
    }
}
