/*
 * Groups the parts of an album response: one MAlbum, its list of MSitcom entries and its list of
 * MActor entries. Each part is returned as the same object it was set to.
 */
package com.ixronix.echo.data.model2.live;

import com.ixronix.android.data.model.BaseModel;

import java.util.ArrayList;

/**
 * 短剧信息请求返回结果
 */
public class MAlbumResult extends BaseModel {

    private MAlbum album;
    private ArrayList<MSitcom> sitcom;
    private ArrayList<MActor> actor;

    public MAlbum getAlbum() {
        return album;
    }

    public ArrayList<MSitcom> getSitcom() {
        return sitcom;
    }

    public ArrayList<MActor> getActor() {
        return actor;
    }

    public void setAlbum(MAlbum album) {
        this.album = album;
    }

    public void setSitcom(ArrayList<MSitcom> sitcom) {
        this.sitcom = sitcom;
    }

    public void setActor(ArrayList<MActor> actor) {
        this.actor = actor;
    }
}
