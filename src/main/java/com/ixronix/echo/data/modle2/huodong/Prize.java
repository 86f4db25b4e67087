/*
 * Describes one prize offered by an event; isOver reads the over flag, where only "1" means
 * expired and null or any other value means not.
 */
package com.ixronix.echo.data.modle2.huodong;

import com.garvobex.utils.BaseModel;

public class Prize extends BaseModel {
    public String over;//1:过期;0:未过期
    public String pic;
    public String provider;
    public String title;
    public String total;
    public String give;
    public String create_time;
    public String event_id;
    public boolean isOver(){
        return "1".equals(over);
    }
}
