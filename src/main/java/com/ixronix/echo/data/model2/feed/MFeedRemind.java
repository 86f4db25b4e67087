/*
 * Carries feed reminder data: direct and indirect friend bindings, a direct-friend start value, a
 * user-guide value and an Other object that splits user-info completion into other and phone
 * parts. It also defines integer type codes in the 1000s and one in the 2000s. The top-level
 * fields are only read through getters; no method here writes them.
 */
package com.ixronix.echo.data.model2.feed;

import com.ixronix.android.data.model.BaseModel;

import java.util.ArrayList;

public class MFeedRemind extends BaseModel {
    /**
     * 直接好友绑定
     */
    public static final int TYPE_DIRECT = 1000;

    /**
     * 直接朋友开启
     */
    public static final int TYPE_DIRECT_BEGIN = 1002;

    /**
     * 间接好友绑定
     */
    public static final int TYPE_INDIRECT = 1003;

    /**
     * 修改用户信息
     */
    public static final int TYPE_USER_INFO_OTHER = 1004;

    /**
     * Sits beside TYPE_USER_INFO_OTHER, matching the phone and other halves that Other keeps
     * apart.
     */
    public static final int TYPE_USER_INFO_PHONE = 1005;

    public static final int TYPE_NOTIFICATION = 1006;

    /**
     * new hand guide
     */
    public static final int TYPE_NEW_HAND = 2007;


    private int direct_friend;
    private int indirect_friend;
    private Other user_info_complete;
    private int user_guide;

    private int direct_friend_begin;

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

    private ArrayList<MFriendLikeSound> friend_like_sound;

    private MFollowChannelRecommend follow_channel_recommend;

    public int getUser_guide() {
        return user_guide;
    }

    /**
     * Only phone has a setter, so other keeps whatever value it was given from outside these
     * methods.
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
}
