package com.ixronix.echo.data.model2;

import com.ixronix.android.data.model.BaseModel;

/**
 * What a share shows: title, text, picture and the link it opens.
 */
public class MShareInfo extends BaseModel {

    private String title;
    private String content;
    private String pic;
    private String url;

    public MShareInfo() {
    }

    /**
     * A copy of other; a null other gives an empty share.
     */
    public MShareInfo(MShareInfo other) {
        if (other != null) {
            title = other.title;
            content = other.content;
            pic = other.pic;
            url = other.url;
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
