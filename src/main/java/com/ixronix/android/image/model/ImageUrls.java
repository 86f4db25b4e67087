package com.ixronix.android.image.model;

import java.io.Serializable;

/**
 * Holds the three URL variants of one image. No value is checked, so each may be null.
 */
public class ImageUrls implements Serializable {
    private String originalUrl;
    private String thumbUrl;
    private String previewUrl;


    public ImageUrls(String originalUrl, String thumbUrl, String previewUrl) {
        this.originalUrl = originalUrl;
        this.thumbUrl = thumbUrl;
        this.previewUrl = previewUrl;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    // The gallery reads the three values as the picture's provider: user id, name and avatar,
    // which is how the album wall fills them in.

    public String getUid() {
        return originalUrl;
    }

    public String getName() {
        return thumbUrl;
    }

    public String getAvatar() {
        return previewUrl;
    }
}
