package com.ixronix.echo.data;

import com.ixronix.android.data.model.BaseModel;

import java.util.ArrayList;

/**
 * A list payload with the total number of items (count) beside the items of this page.
 */
public class BaseListResult<T> extends BaseModel {

    private int count;
    private ArrayList<T> data;

    public int getCount() {
        return count;
    }

    public ArrayList<T> getData() {
        return data;
    }
}
