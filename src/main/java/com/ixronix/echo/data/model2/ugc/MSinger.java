package com.ixronix.echo.data.model2.ugc;

import com.ixronix.android.data.model.BaseModel;

/**
 * A singer to pick songs from. title and headerId are set locally to group singers under
 * letter headers.
 */
public class MSinger extends BaseModel {
    private String name;
    private String icon;
    private String tag_id;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getTag_id() {
        return tag_id;
    }

    public String title;
    public long headerId;
}
