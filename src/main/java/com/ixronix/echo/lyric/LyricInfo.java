/*
 * Holds the result of parsing one lyric file: the artist, title, total time and offset tags, the
 * parsed rows, and which of the two row types was found. TYPE_WORD marks karaoke text whose rows
 * carry timed word units, and TYPE_LINE marks rows that have only a start time and text.
 * LyricLoader stores the requested music URL in songId, and its observable uses that value to tell
 * which request a result answers.
 */
package com.ixronix.echo.lyric;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class LyricInfo {
    public static final int TYPE_LINE = 0;
    public static final int TYPE_WORD = 1;
    /**
     * The annotation limits type to TYPE_LINE or TYPE_WORD at compile time, but setType takes a
     * plain int.
     */
    @LyricTypeDef
    private int type;
    private String title;
    private String artist;
    private long totalTime;
    private long offset;
    private List<LyricRow> rows;
    private String songId;

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public List<LyricRow> getRows() {
        return rows;
    }

    public void setRows(List<LyricRow> rows) {
        this.rows = rows;
    }

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TYPE_LINE, TYPE_WORD})
    public @interface LyricTypeDef {
    }
}
