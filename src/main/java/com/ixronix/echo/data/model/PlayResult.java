/*
 * Tracks the playback state of one audio item: a status code compared against the four constants,
 * plus download progress, duration, position and the source url.
 */
package com.ixronix.echo.data.model;

import com.garvobex.utils.BaseModel;

public class PlayResult extends BaseModel {

    public static final int playing = 1;
    public static final int pause = 2;
    public static final int stop = 0;
    public static final int downloading = 3;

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


    public int status=0;

    public long downloadProgress;

    public int duration;
    public int progress;


    public String url;

    /**
     * Puts the object back into the stopped state with an empty url and zeroed counters.
     * isMusicOrBell and localOrOnlocal keep their values.
     */
    public void reSet() {
        url = "";
        status = stop;
        downloadProgress = 0;
        duration =0;
        progress = 0;
    }

    public boolean isMusicOrBell;
    public boolean localOrOnlocal;

}
