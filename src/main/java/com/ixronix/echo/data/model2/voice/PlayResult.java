/*
 * Playback state for one item. It holds a status code (0 stop, 1 playing, 2 pause, 3 downloading)
 * read through the is* methods, plus url, duration, download progress, a PlayProgress position and
 * flags.
 */
package com.ixronix.echo.data.model2.voice;

import com.ixronix.android.data.model.BaseModel;

public class PlayResult extends BaseModel {
    public static final int downloading = 3;
    public static final int pause = 2;
    public static final int playing = 1;
    public static final int stop = 0;
    public                                   int    duration;
    public                                   long   downloadProgress;
    public                                   boolean isMusicOrBell;
    public PlayProgress                              progress;
    public boolean                                   localOrOnlocal;
    public int                                       status;
    public String                                    url;
    private boolean                                  isLoading;

    /**
     * Creates progress up front so reSet can call setSeconds without a null check.
     */
    public PlayResult() {
        this.progress = new PlayProgress();
    }

    /**
     * Returns to stopped with an empty url; isMusicOrBell, localOrOnlocal and the loading flag
     * keep their values.
     */
    public void reSet() {
        url = "";
        status = 0;
        downloadProgress = 0;
        duration = 0;
        progress.setSeconds(0);
    }

    public boolean isPlaying() {
        return status == playing;
    }

    public boolean isPause() {
        return status == pause;
    }

    public boolean isStop() {
        return status == stop;
    }

    public boolean isDownloading() {
        return status == downloading;
    }

    /**
     * Reports loading only while status is playing; in other states the flag is ignored.
     */
    public boolean isLoading() {
        return status == playing && isLoading;
    }

    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }
}
