/*
 * Holds one play position in both milliseconds and seconds. Each setter writes both fields so the
 * two stay in step.
 */
package com.ixronix.echo.data.model2.voice;

/**
 * 播放进度
 */
public class PlayProgress {
    /** 播放进度 {毫秒级} */
    private long millis;
    /** 播放进度 {秒级} */
    private int  seconds;

    public void setSeconds(int seconds) {
        this.seconds = seconds;
        this.millis = seconds * 1000;
    }

    public void setMillis(long millis) {
        // Truncates: 1999 ms gives 1 second.
        this.seconds = (int) millis / 1000;
        this.millis = millis;
    }

    public long getMillis() {
        return millis;
    }

    public int getSeconds() {
        return seconds;
    }
}
