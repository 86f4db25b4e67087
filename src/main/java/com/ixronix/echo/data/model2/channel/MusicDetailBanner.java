/*
 * Pairs one Banner with a show_alert integer and is the payload of RespMusicDetailBanner. Neither
 * field is checked here, so callers decide what show_alert values mean.
 */
package com.ixronix.echo.data.model2.channel;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.news.Banner;

public class MusicDetailBanner extends BaseModel {
    private int show_alert;
    private Banner banner;

    public Banner getBanner() {
        return banner;
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }

    public int getShow_alert() {
        return show_alert;
    }

    public void setShow_alert(int show_alert) {
        this.show_alert = show_alert;
    }
}
