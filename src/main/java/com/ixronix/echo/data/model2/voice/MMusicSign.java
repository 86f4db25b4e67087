/*
 * Bundles a sign card's title, text and picture, a link, a start date, an optional sound and
 * banner, and two public ad fields.
 */
package com.ixronix.echo.data.model2.voice;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.news.Banner;

/**
 * The daily music sign: a sound with a card text and picture, or an ad in its place.
 */
public class MMusicSign extends BaseModel {
    private String title;
    private String content;
    private String pic;
    private String link_url;
    private String date_begin;
    private MVoiceDetails sound;
    private Banner banner;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPic() {
        return pic;
    }

    public String getLink_url() {
        return link_url;
    }

    public String getDate_begin() {
        return date_begin;
    }

    public MVoiceDetails getSound() {
        return sound;
    }

    public Banner getBanner() {
        return banner;
    }

    public String ad_url;
    public String ad_title;

    /**
     * Reads the name from the nested sound and returns null, instead of throwing, when no sound is
     * set, so a card without a sound still works.
     */
    public String getSoundName() {
        return sound == null ? null : sound.getName();
    }
}
