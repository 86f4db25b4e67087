/*
 * Plain string holder with name, show_time and pic fields, each exposed by a getter and setter;
 * show_time stays text, so no date parsing or checks happen here.
 */
package com.ixronix.echo.data.modle2.live;

import com.garvobex.utils.BaseModel;

public class Star extends BaseModel {
    private String name;
    private String show_time;
    private String pic;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShow_time() {
        return show_time;
    }

    public void setShow_time(String show_time) {
        this.show_time = show_time;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
