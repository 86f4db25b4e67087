/*
 * Carries the user's five notice switches as strings behind read-only getters; the class has no
 * setters and never tests the values itself.
 */
package com.ixronix.echo.data.model2.account;

import com.ixronix.android.data.model.BaseModel;

/**
 * The user's notice switches; each is "1" when on.
 */
public class MNoticeSetting extends BaseModel {
    /**
     * Stored as text, so an on check compares strings, not numbers.
     */
    private String likes;
    private String comment;
    private String friend_sound;
    private String comment_at;
    private String follow;

    public String getLikes() {
        return likes;
    }

    public String getComment() {
        return comment;
    }

    public String getFriend_sound() {
        return friend_sound;
    }

    public String getComment_at() {
        return comment_at;
    }

    public String getFollow() {
        return follow;
    }
}
