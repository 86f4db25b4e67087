package com.ixronix.echo.data.model2.live;

import com.ixronix.android.data.model.BaseModel;
import java.util.ArrayList;

/**
 * One day of a festival with the stars on stage.
 */
public class FestivalDay extends BaseModel {
    private String name;
    /** 1 for the day shown first */
    private int selected;
    private ArrayList<Star> list;

    public String getName() {
        return name;
    }

    public int getSelected() {
        return selected;
    }

    public ArrayList<Star> getList() {
        return list;
    }
}
