/*
 * Mutable holder for a sound id and four share fields (name, info, picture and URL), each a string
 * with a plain getter and setter.
 */
package com.ixronix.echo.data.model2.record;

import com.ixronix.android.data.model.BaseModel;

public class SoundIdModel extends BaseModel {
    private String sound_id;
    private String work_share_name;
    private String work_share_info;
    private String work_share_pic;
    private String work_share_url;

    /**
     * Setters store whatever they receive, null or empty included, and getters return it
     * unchanged; nothing here ties the share fields to the sound id.
     */
    public String getSound_id() {
        return sound_id;
    }

    public void setSound_id(String sound_id) {
        this.sound_id = sound_id;
    }

    public String getWork_share_name() {
        return work_share_name;
    }

    public void setWork_share_name(String work_share_name) {
        this.work_share_name = work_share_name;
    }

    public String getWork_share_info() {
        return work_share_info;
    }

    public void setWork_share_info(String work_share_info) {
        this.work_share_info = work_share_info;
    }

    public String getWork_share_pic() {
        return work_share_pic;
    }

    public void setWork_share_pic(String work_share_pic) {
        this.work_share_pic = work_share_pic;
    }

    public String getWork_share_url() {
        return work_share_url;
    }

    public void setWork_share_url(String work_share_url) {
        this.work_share_url = work_share_url;
    }
}
