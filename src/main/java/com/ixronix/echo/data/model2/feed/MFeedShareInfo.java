/*
 * Carries the four parts of a feed's share card, a title, body text, an image and a link, as
 * strings read through getters with no setters.
 */
package com.ixronix.echo.data.model2.feed;

import com.ixronix.android.data.model.BaseModel;

/**
 * The share card of a feed.
 */
public class MFeedShareInfo extends BaseModel {
    private String title;
    private String content;
    private String image;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
