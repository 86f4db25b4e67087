/*
 * A mutable data holder for one page entry, with a title, path, image URL, subtitle and an int
 * type.
 */
package com.ixronix.echo.action;

public class PageItem {
    private String title;
    private String path;
    private String imageUrl;
    private String subtitle;
    private int type;

    /**
     * This short form sets only path and type; title, imageUrl and subtitle stay null until their
     * setters run.
     */
    public PageItem(String path, int type) {
        this.path = path;
        this.type = type;
    }

    /**
     * The full form sets all five fields at once, in title, path, imageUrl, subtitle, type order.
     */
    public PageItem(String title, String path, String imageUrl, String subtitle, int type) {
        this.title = title;
        this.path = path;
        this.imageUrl = imageUrl;
        this.subtitle = subtitle;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
