/*
 * Holds a list of Gift entries plus a gift count, job title, intro media URLs, an is_famous flag
 * and MMv lives.
 */
package com.ixronix.echo.data.model2.famous;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.live.MMv;

import java.util.ArrayList;

public class GiftsAndLives extends BaseModel {
    private ArrayList<Gift> gifts ;
    private String gift_count ;
    private String job_title ;
    private String intro_video_url ;
    private String intro_image_url ;
    /**
     * Only gifts and gift_count have getters, so the remaining fields have no accessors in this
     * class.
     */
    private int is_famous ;
    private ArrayList<MMv> lives ;

    public ArrayList<Gift> getGifts() {
        return gifts;
    }

    public String getGift_count() {
        return gift_count;
    }
}
