/*
 * Holds a gift list, a banner image URL, a ranking of GiftFans entries and a total gift count
 * stored as a String, each with a plain get/set pair.
 */
package com.ixronix.echo.data.modle2.famous;

import com.garvobex.utils.BaseModel;

import java.util.ArrayList;

public class MoreGifts extends BaseModel {
    private ArrayList<Gift> gifts;
    private String banner_image_url;
    /**
     * gifts_rank keeps the order in which the list was set, since this class does no sorting of
     * its own.
     */
    private ArrayList<GiftFans> gifts_rank;
    private String gift_count;

    public ArrayList<GiftFans> getGifts_rank() {
        return gifts_rank;
    }

    public void setGifts_rank(ArrayList<GiftFans> gifts_rank) {
        this.gifts_rank = gifts_rank;
    }

    public String getGift_count() {
        return gift_count;
    }

    /**
     * The count is text, so null and an empty string are both possible values and are distinct
     * from each other.
     */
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
