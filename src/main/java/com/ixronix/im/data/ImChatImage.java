/*
 * Image attachment with a remote url, a local uri and a size. It implements ImageSource by
 * returning those two locations, so image-loading code can use either one.
 */
package com.ixronix.im.data;

public class ImChatImage extends ImBaseData implements ImageSource {
    private int id;

    private String localUri;
    private String url;

    private float w;
    private float h;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getLocalUri() {
        return localUri;
    }

    public void setLocalUri(String localUri) {
        this.localUri = localUri;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * w and h are stored as float but read as int. The cast truncates toward zero, so a stored
     * 12.9 reads as 12.
     */
    public int getW() {
        return (int) w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return (int) h;
    }

    public void setH(int h) {
        this.h = h;
    }

    @Override
    public String getImageUrl() {
        return getUrl();
    }

    @Override
    public String getImageLocalUri() {
        return getLocalUri();
    }
}
