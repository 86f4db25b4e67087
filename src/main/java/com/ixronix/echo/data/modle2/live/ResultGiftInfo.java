/*
 * Holds gift data as one separate MGift named heart plus an ArrayList of MGift, both null until
 * set.
 */
package com.ixronix.echo.data.modle2.live;

import com.garvobex.utils.BaseModel;

import java.util.ArrayList;

public class ResultGiftInfo extends BaseModel {

    private MGift heart;

    private ArrayList<MGift> list;

    /**
     * Returns the stored list object itself, so edits made by a caller change this instance.
     */
    public ArrayList<MGift> getList() {
        return list;
    }

    public MGift getHeart() {
        return heart;
    }

    public void setHeart(MGift heart) {
        this.heart = heart;
    }

    public void setList(ArrayList<MGift> list) {
        this.list = list;
    }
}
