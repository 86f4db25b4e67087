/*
 * Holds one page of cover works as a list of MCover items plus a cursor string, through plain
 * getters and setters; CoverRankListPresenter casts a response body to this type and reads only
 * the works.
 */
package com.ixronix.echo.ui2.ugc.cover.model;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.ugc.MCover;

import java.util.ArrayList;

public class MWorkResult extends BaseModel {
    private String last_cursor;
    private ArrayList<MCover> works;

    public String getLast_cursor() {
        return last_cursor;
    }

    public void setLast_cursor(String last_cursor) {
        this.last_cursor = last_cursor;
    }

    public ArrayList<MCover> getWorks() {
        return works;
    }

    public void setWorks(ArrayList<MCover> works) {
        this.works = works;
    }
}
