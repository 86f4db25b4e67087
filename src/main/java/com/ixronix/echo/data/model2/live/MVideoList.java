/*
 * Video listing payload with MMv videos, MTag groups and MAlbum entries. Only the album list has a
 * setter.
 */
package com.ixronix.echo.data.model2.live;

import com.ixronix.android.data.model.BaseModel;

import java.util.ArrayList;

public class MVideoList extends BaseModel {
    ArrayList<MMv> music_videos;
    ArrayList<MTag> tags;
    private ArrayList<MAlbum> album;

    public ArrayList<MTag> getTags() {
        return tags;
    }

    public ArrayList<MMv> getMusic_videos() {
        return music_videos;
    }

    public ArrayList<MAlbum> getAlbum() {
        return album;
    }

    public void setAlbum(ArrayList<MAlbum> album) {
        this.album = album;
    }
}
