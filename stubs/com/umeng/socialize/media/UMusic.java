// Stand-in for the Umeng social share SDK (com.umeng.socialize), which no registry serves: a piece of
// music to share (its stream URL), with the page it links to, its title, description and
// thumbnail.
package com.umeng.socialize.media;

public class UMusic {

    private final String url;
    private String targetUrl;
    private String title;
    private String description;
    private UMImage thumb;

    public UMusic(String url) {
        this.url = url;
    }

    public String toUrl() {
        return url;
    }

    public String getmTargetUrl() {
        return targetUrl;
    }

    public void setmTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public UMImage getThumbImage() {
        return thumb;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
