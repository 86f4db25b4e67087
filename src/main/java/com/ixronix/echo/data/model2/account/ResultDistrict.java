/*
 * Holds two district lists side by side: hot entries as MDistrictItem and the full set as
 * MAllDistrictItem. Nothing here initializes either list, so each stays null until a setter or
 * deserialization fills it.
 */
package com.ixronix.echo.data.model2.account;

import com.ixronix.android.data.model.BaseModel;

import java.util.ArrayList;

public class ResultDistrict extends BaseModel {

    private ArrayList<MDistrictItem> hot;
    private ArrayList<MAllDistrictItem> all;

    public ArrayList<MDistrictItem> getHot() {
        return hot;
    }

    public void setHot(ArrayList<MDistrictItem> hot) {
        this.hot = hot;
    }

    public ArrayList<MAllDistrictItem> getAll() {
        return all;
    }

    public void setAll(ArrayList<MAllDistrictItem> all) {
        this.all = all;
    }
}
