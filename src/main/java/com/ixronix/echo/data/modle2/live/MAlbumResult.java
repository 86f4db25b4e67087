package com.ixronix.echo.data.modle2.live;

import com.garvobex.utils.BaseModel;

import java.util.ArrayList;

/**
 * One album with its actors and sitcom episodes. Getters return the stored values directly, null
 * included.
 */
public class MAlbumResult extends BaseModel {
    /**
     * intro : 这里是接档下档信息，什么都有
     * view_count : 34534545436
     * bullet_count : 2
     * relay_count : 2
     * like_count : 12
     * share_count : 1
     * status : online
     * created_at : 123231231sl
     * update_at : 12332111
     * sitcom_count : 12
     */

    private MAlbum album;
    /**
     * album_id : 262
     * status : online
     * created_at : 1426072606
     * updated_at : 1426072606
     */

    private ArrayList<MActor> actor;
    /**
     * name : 第一集
     * duration : 34534545436
     * intro : 这里是简介
     * view_count : 2008
     * like_count : 12
     * status : 1
     * created_at : 13242343435
     * updated_at : 13242343435
     */

    private ArrayList<MSitcom> sitcom;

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
