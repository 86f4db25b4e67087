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
}
