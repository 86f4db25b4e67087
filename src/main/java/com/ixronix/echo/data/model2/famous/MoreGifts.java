/*
 * Carries a gift total as text, a banner image URL, a gift list and a fan list. Each is reached
 * through a getter and setter with no validation.
 */
package com.ixronix.echo.data.model2.famous;

import com.ixronix.android.data.model.BaseModel;

import java.util.ArrayList;

public class MoreGifts extends BaseModel {
    private String gift_count;
    private String banner_image_url;
    private ArrayList<Gift> gifts;
    /**
     * Kept separate from gifts; either list is null until it is set, and the setters store the
     * caller's list itself.
     */
    private ArrayList<GiftFans> gifts_rank;

    public ArrayList<GiftFans> getGifts_rank() {
        return gifts_rank;
    }

    public void setGifts_rank(ArrayList<GiftFans> gifts_rank) {
        this.gifts_rank = gifts_rank;
    }

    public String getGift_count() {
        return gift_count;
    }

    public void setGift_count(String gift_count) {
        this.gift_count = gift_count;
    }

    public ArrayList<Gift> getGifts() {
        return gifts;
    }

    public void setGifts(ArrayList<Gift> gifts) {
        this.gifts = gifts;
    }

    public String getBanner_image_url() {
        return banner_image_url;
    }

    public void setBanner_image_url(String banner_image_url) {
        this.banner_image_url = banner_image_url;
    }
}
