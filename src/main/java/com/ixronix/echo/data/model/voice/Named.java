/*
 * Plain data holder for a named item with a logo URL, a channel id and a set of advertisement
 * fields: video and image URLs, a description, a redirect URL and a time, all kept as strings on
 * top of BaseModel.
 */
package com.ixronix.echo.data.model.voice;

import com.garvobex.utils.BaseModel;

public class Named extends BaseModel {
    /**
     * The only private field here; every other field is public, so it can be read or written
     * directly as well as through its accessor.
     */
    private String name;
    public String logo_url;
    public String channel_id;
    public String adMv_url;
    public String adImg_url;
    public String ad_desc;
    public String redirect_url;
    public String adMv_time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getAdMv_url() {
        return adMv_url;
    }

    public void setAdMv_url(String adMv_url) {
        this.adMv_url = adMv_url;
    }

    public String getAdImg_url() {
        return adImg_url;
    }

    public void setAdImg_url(String adImg_url) {
        this.adImg_url = adImg_url;
    }

    public String getAd_desc() {
        return ad_desc;
    }

    public void setAd_desc(String ad_desc) {
        this.ad_desc = ad_desc;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }
}
