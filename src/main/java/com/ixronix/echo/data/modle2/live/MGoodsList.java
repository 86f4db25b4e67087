/*
 * Wraps a list of goods items in the field list, with a getter and setter and no default, so it
 * stays null until set.
 */
package com.ixronix.echo.data.modle2.live;

import com.garvobex.utils.BaseModel;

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
