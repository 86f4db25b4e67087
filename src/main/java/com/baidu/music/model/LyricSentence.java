package com.baidu.music.model;

/**
 * One line of a lyric: its text and the time span (ms) it is shown; the end is -1 until known.
 */
public class LyricSentence {
    private final String mContent;
    private final long mFromTime;
    private long mToTime = -1;

    public LyricSentence(String content, long fromTime) {
        mContent = content == null ? "" : content;
        mFromTime = fromTime;
    }

    public String getContent() {
        return mContent;
    }

    public long getFromTime() {
        return mFromTime;
    }

    public long getToTime() {
        return mToTime;
    }

    public void setToTime(long toTime) {
        mToTime = toTime;
    }

    /**
     * Whether the line is shown at time (ms).
     */
    public boolean isInTime(long time) {
        return time >= mFromTime && (mToTime < 0 || time <= mToTime);
    }

    @Override
    public String toString() {
        return "[" + mFromTime + "-" + mToTime + "]" + mContent;
    }
}
