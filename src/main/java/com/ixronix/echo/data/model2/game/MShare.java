/*
 * Holds the five strings of a result's share card; share_id is the only field with a setter, so it
 * alone can change after the object is built.
 */
package com.ixronix.echo.data.model2.game;

import com.ixronix.android.data.model.BaseModel;

/**
 * The share card of a game result.
 */
public class MShare extends BaseModel {
    private String share_id;
    private String share_url;
    private String share_title;
    private String share_msg;
    private String share_pic;

    public String getShare_id() {
        return share_id;
    }

    /**
     * Stores the reference as given, null included.
     */
    public void setShare_id(String share_id) {
        this.share_id = share_id;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_msg() {
        return share_msg;
    }

    public String getShare_pic() {
        return share_pic;
    }
}
