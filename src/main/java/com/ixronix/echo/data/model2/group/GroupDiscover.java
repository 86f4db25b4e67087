/*
 * Holds two lists for a discovery view: the famous types and the group categories. Getters return
 * the stored ArrayList itself, so callers that change it change this object, and each list stays
 * null until its setter is called.
 */
package com.ixronix.echo.data.model2.group;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.famous.MFamousType;

import java.util.ArrayList;

public class GroupDiscover extends BaseModel {
    private ArrayList<MFamousType> famous_types;
    private ArrayList<GroupCategory> list;

    public ArrayList<MFamousType> getFamous_types() {
        return famous_types;
    }

    public void setFamous_types(ArrayList<MFamousType> famous_types) {
        this.famous_types = famous_types;
    }

    public ArrayList<GroupCategory> getList() {
        return list;
    }

    public void setList(ArrayList<GroupCategory> list) {
        this.list = list;
    }
}
