/*
 * Holds counts for followed-user activity (direct, direct-begin and indirect friend), a nested
 * Other with two completion flags, a user_guide value and a set of TYPE_ codes in the 1000 and
 * 2000 ranges. Values are read through getters only, except Other.phone, which has a setter.
 */
package com.ixronix.echo.data.modle2.feed;

import com.garvobex.utils.BaseModel;

import java.util.ArrayList;

/**
 * 关注人动态提醒
 */
public class MFeedRemind extends BaseModel {
    private int direct_friend;
    private int direct_friend_begin;
    private int indirect_friend;
    private Other user_info_complete;
    private int user_guide;
    private ArrayList<MFriendLikeSound> friend_like_sound;
    private MFollowChannelRecommend follow_channel_recommend;

    public int getDirect_friend() {
        return direct_friend;
    }

    public int getDirect_friend_begin() {
        return direct_friend_begin;
    }

    public int getIndirect_friend() {
        return indirect_friend;
    }


    public Other getUser_info_complete() {
        return user_info_complete;
    }

    public int getUser_guide() {
        return user_guide;
    }

    /**
     * Two int flags; only phone can be changed after population, through setPhone.
     */
    public static class Other extends BaseModel {
        private int other;
        private int phone;

        public int getOther() {
            return other;
        }

        public int getPhone() {
            return phone;
        }

        public void setPhone(int phone) {
            this.phone = phone;
        }
    }

    /**
     * Plain public int codes; nothing in this class maps them to the count fields.
     */
    public static final int TYPE_DIRECT = 1000;
    public static final int TYPE_DIRECT_BEGIN = 1002;
    public static final int TYPE_INDIRECT = 1003;
    public static final int TYPE_USER_INFO_OTHER = 1004;
    public static final int TYPE_USER_INFO_PHONE = 1005;
    public static final int TYPE_NOTIFICATION = 1006;
    public static final int TYPE_NEW_HAND = 2007;
}
