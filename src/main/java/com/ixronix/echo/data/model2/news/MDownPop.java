package com.ixronix.echo.data.model2.news;

import com.ixronix.android.data.model.BaseModel;

/**
 * The popup shown when a download needs VIP: title, text and an icon.
 */
public class MDownPop extends BaseModel {
    private String title;
    private String text;
    private String icon;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getIcon() {
        return icon;
    }
}
