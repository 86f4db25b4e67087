/*
 * Pairs a list of HotKey entries with a version string; getData returns the stored list itself,
 * not a copy.
 */
package com.ixronix.echo.data.model2.search;

import com.ixronix.android.data.model.BaseModel;

import java.util.ArrayList;

public class HotKeywordResult extends BaseModel {
    private ArrayList<HotKey> data;
    private String version;

    public ArrayList<HotKey> getData() {
        return data;
    }

    public String getVersion() {
        return version;
    }
}
