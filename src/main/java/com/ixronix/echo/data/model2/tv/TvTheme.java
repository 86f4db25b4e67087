/*
 * Theme strings held by both TvInfoModel and TvsResult, covering a cover image, colours, icons,
 * popup images, labels and a logo. Only the logo can be read or changed through methods here.
 */
package com.ixronix.echo.data.model2.tv;

import com.ixronix.android.data.model.BaseModel;

public class TvTheme extends BaseModel{

    private String default_cover_url;
    private String bullet_like_bg_color;
    private String logo;
    private String top_bar_color;
    private String message_left_icon;
    private String message_left_icon_bg_color;
    private String bullet_like_top_icon;
    private String bullet_like_top_left_name;
    private String bullet_like_top_right_info;
    private String tv_bullet_popup_bg_pic;
    private String tv_bullet_popup_left_bottom_logo;
    private String users_label;

    public String getLogo() {
        return logo;
    }

    public void setLogo(final String logo) {
        this.logo = logo;
    }


}
