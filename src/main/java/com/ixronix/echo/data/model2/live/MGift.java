package com.ixronix.echo.data.model2.live;

import com.ixronix.android.data.model.BaseModel;

/**
 * A gift that can be given in a live room or on a sound. coins is its price; freeGift is set
 * locally when the user still has a free one of it.
 */
public class MGift extends BaseModel {
    private String name;
    private String icon;
    private String pic;
    private String coins;
    private float gift_scale;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getPic() {
        return pic;
    }

    public String getCoins() {
        return coins;
    }

    private boolean freeGift;

    /**
     * How large the gift's picture shows in a danmaku line, relative to the line height; a gift
     * without a scale shows at the line height.
     */
    public float getGiftScale() {
        return gift_scale > 0 ? gift_scale : 1f;
    }

    public boolean isFreeGift() {
        return freeGift;
    }

    public void setFreeGift(boolean freeGift) {
        this.freeGift = freeGift;
    }
}
