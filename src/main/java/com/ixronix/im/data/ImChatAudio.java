package com.ixronix.im.data;

/**
 * Voice clip of a chat message: the uploaded url, the local file while it is sent, and the length
 * in seconds.
 */
public class ImChatAudio extends ImBaseData {
    private String url;
    private String localUri;
    private int duration;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalUri() {
        return localUri;
    }

    public void setLocalUri(String localUri) {
        this.localUri = localUri;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
