package com.ixronix.echo.data.model2.voice;

import com.ixronix.android.data.model.BaseModel;

/**
 * An ad played before a sound: a sound, a video or an image, shown for time seconds.
 */
public class PreAd extends BaseModel {
    private int time;
    private String sound_url;
    private String video_url;
    private String img_url;
    /** Page opened when the ad is tapped. */
    private String click_url;

    public int getTime() {
        return time;
    }

    public String getSound_url() {
        return sound_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getClick_url() {
        return click_url;
    }
}
