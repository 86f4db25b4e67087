/*
 * Mutable notice holder: content, link and image list each have a getter and a setter, so the
 * notice can be changed in place.
 */
package com.ixronix.echo.data.model2.group;

import com.ixronix.android.data.model.BaseModel;
import java.util.List;

/**
 * The notice of a chat group: text, a link and pictures.
 */
public class GroupNotice extends BaseModel {
    private String content;
    private String link;
    private List<String> images;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show up in this notice;
     * null when unset.
     */
    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
