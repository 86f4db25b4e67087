package com.ixronix.echo.data.model2;

import com.ixronix.android.data.model.BaseModel;

import java.util.ArrayList;

/**
 * A versioned list from the server: the items and the version they belong to, so a stored copy
 * is replaced only when the version changes.
 */
public class DataListModel<T> extends BaseModel {

    private String version;
    private ArrayList<T> data;

    public String getVersion() {
        return version;
    }

    public ArrayList<T> getData() {
        return data;
    }
}
