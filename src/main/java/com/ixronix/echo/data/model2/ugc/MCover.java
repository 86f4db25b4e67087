/*
 * Carries a cover song's display fields, its counters, the linked user, a star singer entry and a
 * nested Camp. Only name and icon have setters. Every other field can only be read through its
 * getter.
 */
package com.ixronix.echo.data.model2.ugc;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.account.MAccount;

/**
 * A song open for covers, with its original artist, counters and the cover camp state of the
 * current user.
 */
public class MCover extends BaseModel {
    private String name;
    private String icon;
    private String artist;
    private String songs_id;
    private String pic_200;
    private String duration_str;
    private String size_str;
    /**
     * songs_count and the counters below it are kept as strings and handed out unchanged, so a
     * caller that needs arithmetic must parse them. rank alone is an int, and it reads 0 when it
     * was never assigned.
     */
    private String songs_count;
    private int rank;
    private String view_count;
    private String gift_count;
    private String comment_count;
    private String like_count;
    /**
     * user, star_singer and camp are object references with no setters here. Each getter returns
     * null when its field was never filled, so callers should check before dereferencing.
     */
    private MAccount user;
    private MCoverCampItem star_singer;
    private Camp camp;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getArtist() {
        return artist;
    }

    public String getSongs_id() {
        return songs_id;
    }

    public String getPic_200() {
        return pic_200;
    }

    public String getDuration_str() {
        return duration_str;
    }

    public String getSize_str() {
        return size_str;
    }

    public String getSongs_count() {
        return songs_count;
    }

    public int getRank() {
        return rank;
    }

    public String getView_count() {
        return view_count;
    }

    public String getGift_count() {
        return gift_count;
    }

    public String getComment_count() {
        return comment_count;
    }

    public String getLike_count() {
        return like_count;
    }

    public MAccount getUser() {
        return user;
    }

    public MCoverCampItem getStar_singer() {
        return star_singer;
    }

    public Camp getCamp() {
        return camp;
    }

    /** The camp a cover work belongs to. */
    public static class Camp extends BaseModel {
        /**
         * Camp exposes only its name and has no setter for it.
         */
        private String name;

        public String getName() {
            return name;
        }
    }
}
