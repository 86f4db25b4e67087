/*
 * Pairs a list of singers in hot with a list of categories in singer_tag; the accessors hand out
 * and store the list objects themselves, with no copying.
 */
package com.ixronix.echo.data.model2.ugc;

import com.ixronix.android.data.model.BaseModel;

import java.util.ArrayList;

public class MSingerMainDataResult extends BaseModel {
    private ArrayList<MSinger> hot;
    private ArrayList<MCategory> singer_tag;

    public ArrayList<MSinger> getHot() {
        return hot;
    }

    public void setHot(ArrayList<MSinger> hot) {
        this.hot = hot;
    }

    public ArrayList<MCategory> getSinger_tag() {
        return singer_tag;
    }

    public void setSinger_tag(ArrayList<MCategory> singer_tag) {
        this.singer_tag = singer_tag;
    }
}
