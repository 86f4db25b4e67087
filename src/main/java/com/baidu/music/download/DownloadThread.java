package com.baidu.music.download;

import com.baidu.music.model.DownloadEntry;
import com.baidu.music.player.MusicDownloadTask;

/**
 * The thread that downloads one entry: it asks the controller for the song's file link, then runs
 * a MusicDownloadTask into the entry's file, reporting to the controller.
 */
public class DownloadThread extends Thread {
    private final DownloadController mController;
    private final DownloadEntry mEntry;
    private volatile MusicDownloadTask mTask;
    private volatile boolean mCancelled;

    DownloadThread(DownloadController controller, DownloadEntry entry) {
        super("music-download-" + entry.mMusicId);
        mController = controller;
        mEntry = entry;
    }

    @Override
    public void run() {
        mEntry.mHasActiveThread = true;
        try {
            String url = mController.resolveLink(mEntry);
            if (mCancelled) {
                return;
            }
            if (url == null) {
                mController.onFailed(mEntry);
                return;
            }
            mEntry.mUrl = url;
            mTask = new MusicDownloadTask(url, mEntry.mData, mController.taskListener(mEntry));
            if (mCancelled) {
                return;
            }
            mTask.startTask();
            mTask.run();
        } finally {
            mEntry.mHasActiveThread = false;
        }
    }

    /**
     * Stops the download and removes its partial file (a later resume starts over).
     */
    void cancel() {
        mCancelled = true;
        MusicDownloadTask task = mTask;
        if (task != null) {
            task.cancelTask();
        }
        interrupt();
    }
}
