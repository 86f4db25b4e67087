package com.ixronix.echo.data.model2;

import com.ixronix.android.data.model.BaseModel;

/**
 * A game result shared in a feed: its text, picture and tag.
 */
public class MGame extends BaseModel {

    private String remark;
    private String img;
    private String tag;

    public String getRemark() {
        return remark;
    }

    public String getImg() {
        return img;
    }

    public String getTag() {
        return tag;
    }
}
