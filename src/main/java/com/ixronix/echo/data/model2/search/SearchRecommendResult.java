/*
 * Holds key strings and SearchRecommendData entries; only data has a setter, and both getters hand
 * back the stored lists, so edits made through them change this object.
 */
package com.ixronix.echo.data.model2.search;

import com.ixronix.android.data.model.BaseModel;

import java.util.ArrayList;

public class SearchRecommendResult extends BaseModel {
    private ArrayList<String> keys;
    private ArrayList<SearchRecommendData> data;

    public ArrayList<SearchRecommendData> getData() {
        return data;
    }

    public void setData(ArrayList<SearchRecommendData> data) {
        this.data = data;
    }

    public ArrayList<String> getKeys() {
        return keys;
    }
}
