package com.ixronix.echo.data.model2.feed;

import com.ixronix.android.data.model.BaseModel;

/**
 * A subject (hash tag) of a feed: its name and the page it links to.
 */
public class MSubjectInfo extends BaseModel {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The name as it shows in a feed text, between hash marks.
     */
    public String getShowName() {
        return "#" + name + "#";
    }
}
