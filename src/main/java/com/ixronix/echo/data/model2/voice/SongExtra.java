/*
 * Plain model of five SongInfo values (name, author, album_name, compose_name and lyrics_name),
 * each with a getter and setter and no other logic.
 */
package com.ixronix.echo.data.model2.voice;

import com.ixronix.android.data.model.BaseModel;

public class SongExtra extends BaseModel {

    /**
     * Each field holds a SongInfo object, not plain text, and stays null until set, so readers
     * should check it before use.
     */
    private SongInfo name;

    public SongInfo getName() {
        return name;
    }

    public void setName(SongInfo name) {
        this.name = name;
    }

    private SongInfo author;

    public SongInfo getAuthor() {
        return author;
    }

    public void setAuthor(SongInfo author) {
        this.author = author;
    }

    private SongInfo album_name;

    public SongInfo getAlbum_name() {
        return album_name;
    }

    public void setAlbum_name(SongInfo album_name) {
        this.album_name = album_name;
    }

    private SongInfo compose_name;

    public SongInfo getCompose_name() {
        return compose_name;
    }

    public void setCompose_name(SongInfo compose_name) {
        this.compose_name = compose_name;
    }

    private SongInfo lyrics_name;

    public SongInfo getLyrics_name() {
        return lyrics_name;
    }

    public void setLyrics_name(SongInfo lyrics_name) {
        this.lyrics_name = lyrics_name;
    }
}
