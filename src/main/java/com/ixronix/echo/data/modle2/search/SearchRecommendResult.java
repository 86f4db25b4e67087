/*
 * Holds recommendation entries in data and a list of key strings; data has a getter and setter,
 * while keys has only a getter.
 */
package com.ixronix.echo.data.modle2.search;

import com.garvobex.utils.BaseModel;

import java.util.ArrayList;

public class SearchRecommendResult extends BaseModel {
	
    private ArrayList<SearchRecommendData> data;
    private ArrayList<String> keys;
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
