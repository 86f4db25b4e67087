package com.ixronix.echo.data.model2.channel;

import com.ixronix.android.data.model.BaseModel;
import java.util.ArrayList;

/**
 * A page of channels of a category tab, with the count of the tab (total_count) and of all channels
 * (channel_total_count). listType is set locally to the tab type that asked for it.
 */
public class MChannelTabModel extends BaseModel {
    private String total_count;
    private String channel_total_count;
    private ArrayList<MChannel> list;

    public String getTotal_count() {
        return total_count;
    }

    public String getChannel_total_count() {
        return channel_total_count;
    }

    public ArrayList<MChannel> getList() {
        return list;
    }

    private String listType;

    public void setListType(String listType) {
        this.listType = listType;
    }

    public String getListType() {
        return listType;
    }
}
