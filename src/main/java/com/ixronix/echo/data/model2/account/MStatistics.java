/*
 * Carries a user's profile statistics: counts of sounds, followers, followings, liked sounds, feed
 * posts and videos, plus gender. view_count stays a String because the server sends it already
 * formatted, so it cannot be used for arithmetic. Only gender is adjusted on read.
 */
package com.ixronix.echo.data.model2.account;

import com.ixronix.android.data.model.BaseModel;

public class MStatistics extends BaseModel {
    private int sound_count;
    private String view_count;                  // 总播放量（服务器传来的是一个字型化过的）
    private int     gender;                     //   1 是 男 2 是女
    private int     followers_count;
    private int following_count;
    private int user_like_count; //''=> '喜欢声音',
    private int user_activity_count; //'=> '动态',
    private int user_video_count; //=> '视频',


    public int getUser_activity_count() {
        return user_activity_count;
    }
    public int getUser_video_count() {
        return user_video_count;
    }

    public int	getUser_like_count() {
        return user_like_count;
    }

    /**
     * Maps -1 to 0 and returns every other value unchanged, so 1 and 2 pass through, and so would
     * an unexpected 5.
     */
    public int getGender() {
        return gender==-1?0:gender;                  // 如果后台是-1,则传送0,客户端更容易处理
    }

    public int getFollowers_count() {
        return followers_count;
    }

    public int getFollowing_count() {
        return following_count;
    }

    public int getSound_count() {
        return sound_count;
    }

    public void setSound_count(int sound_count) {
        this.sound_count = sound_count;
    }

    public String getView_count() {
        return view_count;
    }

    public void setView_count(String view_count) {
        this.view_count = view_count;
    }

}
