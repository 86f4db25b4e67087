package com.ixronix.echo.data.model2.mine;

import com.ixronix.android.data.model.BaseModel;

/**
 * A button the server adds to the bottom of the "mine" page. color_text is the badge text, color
 * its colour; is_new is 1 to show it as new.
 */
public class BottomButtonModel extends BaseModel {
    private String name;
    private String icon;
    private String link;
    private String color;
    private String color_text;
    private int is_new;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getLink() {
        return link;
    }

    public String getColor() {
        return color;
    }

    public String getColor_text() {
        return color_text;
    }

    public int getIs_new() {
        return is_new;
    }

    public boolean isNew() {
        return is_new == 1;
    }
}
