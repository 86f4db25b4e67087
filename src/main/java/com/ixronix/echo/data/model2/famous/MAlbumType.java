package com.ixronix.echo.data.model2.famous;

import com.ixronix.android.data.model.BaseModel;

/**
 * A filter value for albums (a language or a style). selected is set locally by the filter menu.
 */
public class MAlbumType extends BaseModel {
    public int type;
    public String name;

    private boolean selected;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
