package com.ixronix.echo.data.model2.discovery;

import com.ixronix.android.data.model.BaseModel;

/**
 * An entrance of the discovery page. type says what it opens (2 is a topic).
 */
public class MDiscoveryCategory extends BaseModel {
    private int type;
    private String title;
    private String pic_url;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getPic_url() {
        return pic_url;
    }
}
