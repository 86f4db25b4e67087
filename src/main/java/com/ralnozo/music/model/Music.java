package com.ralnozo.music.model;

import java.io.Serializable;

/**
 * A song of the music client: its asset id (the service's song id, or a path/URL for a local
 * source), title, album, cover, lyric link and source type.
 */
public class Music implements Serializable {
    private static final long serialVersionUID = 1L;

    public String assetId;
    public String title;
    public String artist;
    public String albumTitle;
    public String pic;
    public String lyric;
    public a_2 type;

    public Music(String assetId, a_2 type) {
        this.assetId = assetId;
        this.type = type;
    }

    @Override
    public String toString() {
        return "Music [assetId=" + assetId + ", title=" + title + ", type=" + type + "]";
    }
}
