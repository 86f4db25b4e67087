/*
 * Gift catalogue result: a list of MGift entries plus a separate heart gift kept outside the list.
 */
package com.ixronix.echo.data.model2.live;

import com.ixronix.android.data.model.BaseModel;

import java.util.ArrayList;

public class ResultGiftInfo extends BaseModel {
    private ArrayList<MGift> list;
    /**
     * Kept apart from list, so code that iterates list does not see it.
     */
    private MGift heart;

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
