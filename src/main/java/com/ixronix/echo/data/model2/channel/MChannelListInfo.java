/*
 * Describes one titled list of channels: its type, name, icon address, channels, new-sound count,
 * tag id and total count, with total_count held as a string. All fields are public, and some also
 * have accessors.
 */
package com.ixronix.echo.data.model2.channel;

import com.ixronix.android.data.model.BaseModel;

import java.util.List;

public class MChannelListInfo extends BaseModel {

    /**
     * Type keys for hottest, latest and subscribed lists; none of them is compared against type in
     * this class.
     */
    public static final String HOTTEST = "hot";
    public static final String LATEST = "new";
    public static final String SUBSCRIBER = "my";

    public String ico_url;
    public List<MChannel> list;
    public String type;
    public String name;
    public int new_sound_count;
    public String tag_id;
    public String total_count;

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

}
