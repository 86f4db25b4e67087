package com.ixronix.echo.data.model2.system;

import com.ixronix.android.data.model.BaseModel;

/**
 * One entry of the app's version history.
 */
public class MUpdateHistory extends BaseModel {
    private String title;
    private String created_at;
    /** the page describing the version */
    private String url;

    public String getTitle() {
        return title;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getUrl() {
        return url;
    }
}
