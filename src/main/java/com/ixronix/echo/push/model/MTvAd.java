package com.ixronix.echo.push.model;

/**
 * 电台轮播广告 (push_type 3): an ad the TV screen shows full screen for length seconds. msg_type
 * "3" plays video_url, "4" shows pic (a gif); a tap opens h5_url.
 */
public class MTvAd extends MPushModel {

    private String msg_type;
    private String pic;
    private String video_url;
    private String h5_url;
    private int length;

    public String getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getH5_url() {
        return h5_url;
    }

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
