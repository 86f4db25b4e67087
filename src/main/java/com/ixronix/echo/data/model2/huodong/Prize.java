/*
 * Describes one event prize as string fields. isOver is true only when over is exactly "1"; null
 * or any other value means it is not used up.
 */
package com.ixronix.echo.data.model2.huodong;

import com.ixronix.android.data.model.BaseModel;

public class Prize extends BaseModel {
    public String title;
    public String give;
    public String pic;
    public String over;//1 为兑换完
    public String total;
    public String create_time;
    public String event_id;
    public String provider;

    public boolean isOver() {
        return "1".equals(over);
    }
}
