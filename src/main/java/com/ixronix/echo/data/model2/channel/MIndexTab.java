/*
 * Holds one list of MChannelType entries; RespIndexTabs uses this class as its response payload.
 */
package com.ixronix.echo.data.model2.channel;

import com.ixronix.android.data.model.BaseModel;

import java.util.List;

public class MIndexTab extends BaseModel {

    private List<MChannelType> list;

    public List<MChannelType> getList() {
        return list;
    }

    public void setList(List<MChannelType> list) {
        this.list = list;
    }
}
