/*
 * Video attachment that reuses the image's url, local uri and size, and adds a preview url, a
 * local preview uri and a duration. Its ImageSource methods return the preview locations instead
 * of the inherited ones.
 */
package com.ixronix.im.data;

public class ImChatVideo  extends ImChatImage{
    private String pre_url;
    private String local_pre_uri;
    private float duration;

    public String getPre_url() {
        return pre_url;
    }

    public void setPre_url(String pre_url) {
        this.pre_url = pre_url;
    }

    public String getLocal_pre_uri() {
        return local_pre_uri;
    }

    public void setLocal_pre_uri(String local_pre_uri) {
        this.local_pre_uri = local_pre_uri;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    // a video is shown by its preview image
    @Override
    public String getImageLocalUri() {
        return local_pre_uri;
    }

    @Override
    public String getImageUrl() {
        // getUrl still returns the inherited url; only the ImageSource methods are redirected.
        return pre_url;
    }
}
