/*
 * Holds one level gift as public fields and renders all of them in toString.
 */
package com.ixronix.echo.data.model2.group;

import com.ixronix.android.data.model.BaseModel;

import java.util.List;

public class MLevelGift extends BaseModel {

    public String level_id;
    public int status;
    public String name;
    public String intro;
    public String pic;
    public int type;
    public String created_at;
    public List<String> pics;

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, numbers are not, and pics uses List's own
        // toString. For example, name "Cup" and type 2 give name='Cup' and type=2, and a null name
        // prints as 'null'.
        return "MLevelGift{" +
                "level_id='" + level_id + '\'' +
                ", status=" + status +
                ", name='" + name + '\'' +
                ", intro='" + intro + '\'' +
                ", pic='" + pic + '\'' +
                ", type=" + type +
                ", created_at='" + created_at + '\'' +
                ", pics=" + pics +
                '}';
    }
}
