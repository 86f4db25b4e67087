/*
 * Describes one named channel list: its type code, name, icon URL, a total count and the MChannel
 * entries themselves.
 */
package com.ixronix.echo.data.modle2.channel;

import com.ixronix.echo.data.model.channel.MChannel;
import com.garvobex.utils.BaseModel;

import java.util.List;

public class MChannelListInfo extends BaseModel {

    /**
     * Possible values of the type field, as the field's comment lists them. Nothing in this class
     * checks type against them.
     */
    public static final String SUBSCRIBER = "my";
    public static final String HOTTEST = "hot";
    public static final String LATEST = "new";

    /**
     * Kept as a String, so a caller must parse it and allow for null or non-numeric text.
     */
    private String total_count;

    public String getTotal_count() {
        return total_count;
    }

    public void setTotal_count(String total_count) {
        this.total_count = total_count;
    }

    public String getIco_url() {
        return ico_url;
    }

    public void setIco_url(String ico_url) {
        this.ico_url = ico_url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<MChannel> getList() {
        return list;
    }

    public void setList(List<MChannel> list) {
        this.list = list;
    }

    private String ico_url;

    // SUBSCRIBER = my || HOTTEST = hot || LATEST = new
    private String type;
    private String name;
    private List<MChannel> list;
}
