/*
 * Holds the four texts of the level-up popup behind getters only; the class never assigns them, so
 * each getter returns null until the object is filled.
 */
package com.ixronix.echo.data.model2.game;

import com.ixronix.android.data.model.BaseModel;

/**
 * The level-up popup of the rhythm game.
 */
public class MLevelUp extends BaseModel {
    private String title;
    private String text;
    private String btn_text;
    private String pic;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getBtn_text() {
        return btn_text;
    }

    public String getPic() {
        return pic;
    }
}
