package com.ixronix.echo.data.model2.vip;

import com.ixronix.android.data.model.BaseModel;

/**
 * The VIP days a user got as a gift, with its picture, text and tips.
 */
public class MDays extends BaseModel {
    private String img_url;
    private String info;
    private String tips;

    public String getImg_url() {
        return img_url;
    }

    public String getInfo() {
        return info;
    }

    public String getTips() {
        return tips;
    }
}
