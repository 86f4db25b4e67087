/*
 * Wraps a list of MGoodsInfo entries and returns the same list object that was set.
 */
package com.ixronix.echo.data.model2.live;

import com.ixronix.android.data.model.BaseModel;

import java.util.List;

public class MGoodsList extends BaseModel {

    private List<MGoodsInfo> list;

    public List<MGoodsInfo> getList() {
        return list;
    }

    public void setList(List<MGoodsInfo> list) {
        this.list = list;
    }
}
