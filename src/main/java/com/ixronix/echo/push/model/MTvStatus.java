/*
 * Push payload describing TV status: lists of live sounds and previews plus integer type id, type
 * and live status codes. It is a plain bean filled through setters. The list setters and getters
 * store and return the same list objects, so changes made by a caller are seen by every holder of
 * this payload.
 */
package com.ixronix.echo.push.model;

import com.ixronix.echo.data.model2.tv.TvInfoModel;

import java.util.ArrayList;

public class MTvStatus extends MPushModel {
    private ArrayList<TvInfoModel.LiveSound> live_sounds;
    private ArrayList<TvInfoModel.Previews> previews;
    /**
     * Like all Java int fields, these codes read as 0 until a setter assigns them.
     */
    private int type_id;
    private int type;
    private int live_status;

    public ArrayList<TvInfoModel.LiveSound> getLive_sounds() {
        return live_sounds;
    }

    public void setLive_sounds(ArrayList<TvInfoModel.LiveSound> live_sounds) {
        this.live_sounds = live_sounds;
    }

    public ArrayList<TvInfoModel.Previews> getPreviews() {
        return previews;
    }

    public void setPreviews(ArrayList<TvInfoModel.Previews> previews) {
        this.previews = previews;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLive_status() {
        return live_status;
    }

    public void setLive_status(int live_status) {
        this.live_status = live_status;
    }


}
