/*
 * Describes one category with its labels, an int count next to a string songs_count, a list of
 * singers and a list of top songs held as nested MTopSong entries.
 */
package com.ixronix.echo.data.model2.ugc;

import com.ixronix.android.data.model.BaseModel;
import java.util.ArrayList;

/**
 * A category of songs to cover (or of singers), with its top songs.
 */
public class MTuneCategory extends BaseModel {
    private String name;
    private String title;
    private String icon;
    private String tag_id;
    private int count;
    private String songs_count;
    private ArrayList<MSinger> data;
    private ArrayList<MTopSong> top_songs;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getTag_id() {
        return tag_id;
    }

    public int getCount() {
        return count;
    }

    public String getSongs_count() {
        return songs_count;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes singers changes
     * this model. It is null when the list was never set.
     */
    public ArrayList<MSinger> getData() {
        return data;
    }

    public ArrayList<MTopSong> getTop_songs() {
        return top_songs;
    }

    /** One of the top songs of a category. */
    public static class MTopSong extends BaseModel {
        private String name;
        private String artist;

        public String getName() {
            return name;
        }

        public String getArtist() {
            return artist;
        }
    }
}
