package com.ixronix.echo.data.model2.ar;

import com.ixronix.android.data.model.BaseModel;

/**
 * The share data of an AR or lucky-music page, with the number of friends invited so far.
 */
public class MArShare extends BaseModel {
    private String title;
    private String content;
    private String url;
    private String pic;
    private String invite_count;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getPic() {
        return pic;
    }

    public String getInvite_count() {
        return invite_count;
    }
}
