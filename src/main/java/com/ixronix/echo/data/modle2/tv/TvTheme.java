/*
 * Theme settings for the TV screen: colors, pictures, logo and labels, several of them named like
 * fields of TvInfoModel. Only logo has a getter and setter here.
 */
package com.ixronix.echo.data.modle2.tv;

import com.garvobex.utils.BaseModel;

/**
 * TV主题
 * */
public class TvTheme extends BaseModel {

    /**
     * Unlike TvInfoModel, no "#" normalization is done on these color strings.
     */
    private String top_bar_color;
    private String bullet_like_bg_color;
    private String tv_bullet_popup_bg_pic;
    private String tv_bullet_popup_left_bottom_logo;
    private String default_cover_url;
    private String logo;
    private String users_label;
    private String message_left_icon;
    private String message_left_icon_bg_color;
    private String bullet_like_top_icon;
    private String bullet_like_top_left_name;
    private String bullet_like_top_right_info;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

}
