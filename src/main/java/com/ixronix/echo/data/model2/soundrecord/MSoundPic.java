/*
 * Holds a picture and a name as public fields, plus a private selection flag that starts false and
 * is read through is_selected().
 */
package com.ixronix.echo.data.model2.soundrecord;

import com.ixronix.android.data.model.BaseModel;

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
