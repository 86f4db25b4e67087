/*
 * Plain model of ad and channel data: image, video and redirect URLs, ad text, a button picture, a
 * channel id, logos and a name. Every field except adMv_time has a getter and setter. Most fields
 * are public and can be read directly; name and button_pic are private and reachable only through
 * their accessors.
 */
package com.ixronix.echo.data.model2.voice;

import com.ixronix.android.data.model.BaseModel;

public class Named extends BaseModel {
    public String adImg_url;
    /**
     * The only field with no getter or setter, and it is held as a String, so callers use the
     * public field itself.
     */
    public String adMv_time;
    public String adMv_url;
    public String ad_desc;
    private String button_pic;
    public String channel_id;
    public String channel_logo_url;
    /**
     * Separate from channel_logo_url; the two have their own accessors and nothing here copies one
     * into the other.
     */
    public String logo_url;
    private String name;
    public String redirect_url;

    public String getChannel_logo_url() {
        return channel_logo_url;
    }

    public void setChannel_logo_url(String channel_logo_url) {
        this.channel_logo_url = channel_logo_url;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo_url() {
        return this.logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public String getChannel_id() {
        return this.channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getAdMv_url() {
        return this.adMv_url;
    }

    public void setAdMv_url(String adMv_url) {
        this.adMv_url = adMv_url;
    }

    public String getAdImg_url() {
        return this.adImg_url;
    }

    public void setAdImg_url(String adImg_url) {
        this.adImg_url = adImg_url;
    }

    public String getAd_desc() {
        return this.ad_desc;
    }

    public void setAd_desc(String ad_desc) {
        this.ad_desc = ad_desc;
    }

    public String getRedirect_url() {
        return this.redirect_url;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    public String getButton_pic() {
        return button_pic;
    }

    public void setButton_pic(String button_pic) {
        this.button_pic = button_pic;
    }
}
