/*
 * Model for a sound picture entry that holds a picture string, a name and a selection flag.
 */
package com.ixronix.echo.data.model.soundrecord;

import com.garvobex.utils.BaseModel;

public class MSoundPic extends BaseModel {
    public String pic;
    public String name;
    private boolean is_selected;

    public boolean is_selected() {
        return is_selected;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }
}
