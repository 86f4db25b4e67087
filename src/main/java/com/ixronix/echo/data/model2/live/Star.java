/*
 * Bean holding a name, a picture string and a show time.
 */
package com.ixronix.echo.data.model2.live;

import com.ixronix.android.data.model.BaseModel;

public class Star extends BaseModel {
    private String name;
    /**
     * Kept as text, so no date parsing happens here and any format is stored as given.
     */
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
