/*
 * Holds one liked item's title, description, picture and creation time, plus a like count and an
 * is_like flag. Both of these have setters, so they can be changed in place.
 */
package com.ixronix.echo.data.model2.user;

import com.ixronix.android.data.model.BaseModel;

/**
 * An activity or topic the user liked, as listed on the user's page.
 */
public class UserLikeListModel extends BaseModel {
    private String title;
    private String desp;
    private String pic;
    private String created_at;
    private int like_count;
    private int is_like;
    private int user_info_type;

    public String getTitle() {
        return title;
    }

    public String getDesp() {
        return desp;
    }

    public String getPic() {
        return pic;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    /**
     * is_like is returned as the raw int. Unlike MTopic, this class has no boolean helper, so
     * callers compare the value themselves.
     */
    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public void setUser_info_type(int user_info_type) {
        this.user_info_type = user_info_type;
    }
}
