/*
 * Holds a gift list, intro image and video URLs, a job title, a gift count, an int flag and a list
 * of MMv lives, but only gifts and gift_count have getters.
 */
package com.ixronix.echo.data.modle2.famous;

import com.ixronix.echo.data.modle2.live.MMv;
import com.garvobex.utils.BaseModel;

import java.util.ArrayList;

public class GiftsAndLives extends BaseModel {
    private ArrayList<Gift> gifts;
    private String intro_image_url;
    private String intro_video_url;
    private String job_title;
    private String gift_count;
    private int is_famous; // 是不是达人
    /**
     * The intro URLs, job_title, is_famous and lives have no accessors and stay unset unless
     * reflection fills them.
     */
    private ArrayList<MMv> lives;

    public ArrayList<Gift> getGifts() {
        return gifts;
    }

    public String getGift_count() {
        return gift_count;
    }
}
