/*
 * Holds one timed word of a karaoke row, as the parser reads it from a word tag: a start time, a
 * duration, a silent time and the text. The end time is start plus duration, so a unit with start
 * 1200 and duration 300 ends at 1500.
 */
package com.ixronix.echo.lyric;

public class LyricUnit {

    private long startTime;
    private long duration;
    private long silentTime;
    private String text;


    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return startTime + duration;
    }


    public long getSilentTime() {
        return silentTime;
    }

    public void setSilentTime(long silentTime) {
        this.silentTime = silentTime;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "LyricUnit{" +
                "start=" + startTime +
                ", end=" + getEndTime() +
                ", none=" + silentTime +
                ", text='" + text + '\'' +
                '}';
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }
}
