/*
 * Exposes price, action and title strings through getters only; with no setters here, each stays
 * null unless filled from outside.
 */
package com.ixronix.echo.data.model2.record;

import com.ixronix.android.data.model.BaseModel;

public class Display extends BaseModel {
    private String price;
    private String action;
    private String title;

    public String getPrice() {
        return price;
    }

    public String getAction() {
        return action;
    }

    public String getTitle() {
        return title;
    }
}
