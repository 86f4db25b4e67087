package com.ixronix.echo.data.model2.account;

import com.ixronix.android.data.model.BaseModel;
import java.util.ArrayList;

/**
 * A group of districts under one title (for example the districts starting with one letter).
 */
public class MAllDistrictItem extends BaseModel {
    private String title;
    private ArrayList<MDistrictItem> data;

    public String getTitle() {
        return title;
    }

    public ArrayList<MDistrictItem> getData() {
        return data;
    }
}
