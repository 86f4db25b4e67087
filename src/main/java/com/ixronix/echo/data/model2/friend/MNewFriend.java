/*
 * Models an entry in the new-friend flows: the account plus request details (reason, message,
 * alias, note) and the platform, phone, join and follow data of a discovered contact. A localType
 * tag, set through the named setters or setLocalType, records which list shows the entry. Status,
 * is_friend, is_new, is_join and is_follow each read as true only when exactly 1. Equality follows
 * the account id, so two entries for the same user match even when they carry different tags or
 * statuses.
 */
package com.ixronix.echo.data.model2.friend;

import android.text.TextUtils;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.account.MAccount;

public class MNewFriend extends BaseModel {

    private int user_id;

    private String created_at;

    public String getReason() {
        return reason;
    }

    private String reason;

    public String getAlias() {
        return alias;
    }

    private String alias;

    public String getNote() {
        return note;
    }

    private String note;

    private String msg;

    /**
     * Reads is_friend, which is a separate field from status; isFriend reads status instead, so
     * the two checks can give different answers.
     */
    public boolean isFriendByFriendList() {
        return is_friend == 1;
    }

    /**
     * Kept as a String while user_id is an int, so comparing the two ids needs a conversion.
     */
    public String getFriend_user_id() {
        return friend_user_id;
    }

    public String getMsg() {
        return msg;
    }

    public String getCreated_at() {
        return created_at;
    }

    private String friend_user_id;

    private int is_friend;

    /**
     * Both setters overwrite the same localType, so an entry carries at most one list tag at a
     * time.
     */
    public void setLocalFriendList() {
        localType = LOCAL_TYPE_FRIEND_LIST;
    }

    public void setLocalFriendRequest() {
        localType = LOCAL_TYPE_FRIEND_REQUEST;
    }

    private int status;

    public int getStatus() {
        return status;
    }

    public boolean isFriendList() {
        return localType == LOCAL_TYPE_FRIEND_LIST;
    }

    public boolean isFriendRequest() {
        return localType == LOCAL_TYPE_FRIEND_REQUEST;
    }

    /**
     * Sets status to 1; isFriend and isNoDisturb both compare status with 1, so after this call
     * both return true.
     */
    public void setIsFriend() {
        this.status = 1;
    }

    public boolean isFriend() {
        return status == 1 ;
    }

    public boolean isNoDisturb() {
        return status == 1 ;
    }

    public boolean isNew() {
        return is_new == 1;
    }

    public boolean isJoin() {
        return is_join == 1;
    }

    public boolean isFollow() {
        return is_follow == 1;
    }

    /**
     * 1 加入Echo,0 未加入Echo
     */
    private int is_join;

    private int relation_id;

    private int is_follow;

    private String platform_id;

    private String platform_name;

    private String original_phone;

    private String country_num;

    /**
     * The list codes run from 2 to 7; no constant uses 0 or 1.
     */
    public static final int LOCAL_TYPE_FRIEND_REQUEST = 2;

    /**
     * 好友列表
     */
    public static final int LOCAL_TYPE_FRIEND_LIST = 3;

    /**
     * 可能好友
     */
    public static final int LOCAL_TYPE_POSSIBLE_FRIEND = 4;

    /**
     * 通讯录好友
     */
    public static final int LOCAL_TYPE_CONTACT_FRIEND = 5;

    /**
     * 微博好友
     */
    public static final int LOCAL_TYPE_WEIBO_FRIEND = 6;

    /**
     * 微信好友
     */
    public static final int LOCAL_TYPE_WECHAT_FRIEND = 7;

    /**
     * Starts at 0, which matches no LOCAL_TYPE_ constant, so every list check is false until a
     * setter runs.
     */
    private int localType = 0;
    private int is_new;

    public int getLocalType() {
        return localType;
    }

    public boolean isPossibleFriend() {
        return localType == LOCAL_TYPE_POSSIBLE_FRIEND;
    }

    public void setPossibleFriend() {
        localType = LOCAL_TYPE_POSSIBLE_FRIEND;
    }

    public boolean isContactFriend() {
        return localType == LOCAL_TYPE_CONTACT_FRIEND;
    }

    public void setContactFriend() {
        localType = LOCAL_TYPE_CONTACT_FRIEND;
    }

    public boolean isWeiboFriend() {
        return localType == LOCAL_TYPE_POSSIBLE_FRIEND;
    }

    public void setWeiboFriend() {
        localType = LOCAL_TYPE_POSSIBLE_FRIEND;
    }

    public boolean isWeChatFriend() {
        return localType == LOCAL_TYPE_POSSIBLE_FRIEND;
    }

    public void setWeChatFriend() {
        localType = LOCAL_TYPE_POSSIBLE_FRIEND;
    }

    /**
     * Stores any int without checking it against the constants; for example, 5 makes
     * isContactFriend true, while 9 matches no check at all.
     */
    public void setLocalType(int localType) {
        this.localType = localType;
    }

    private MAccount user;

    public MAccount getUser() {
        return user;
    }

    public void setUser(MAccount user) {
        this.user = user;
    }

    /**
     * Equal only when both sides hold an account whose ids match under TextUtils.equals. A null
     * account on either side gives false unless both references are the same object.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o instanceof MNewFriend) {
            MAccount user = getUser();
            MAccount newFriendUser = ((MNewFriend) o).getUser();
            if (user != null && newFriendUser != null) {
                return TextUtils.equals(user.getId(), newFriendUser.getId());
            }
        }
        return false;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getPlatform_id() {
        return platform_id;
    }

    public void setPlatform_id(String platform_id) {
        this.platform_id = platform_id;
    }

    public String getPlatform_name() {
        return platform_name;
    }

    public void setPlatform_name(String platform_name) {
        this.platform_name = platform_name;
    }

    public String getOriginal_phone() {
        return original_phone;
    }

    public void setOriginal_phone(String original_phone) {
        this.original_phone = original_phone;
    }

    public String getCountry_num() {
        return country_num;
    }

    public void setCountry_num(String country_num) {
        this.country_num = country_num;
    }

    public int getIs_join() {
        return is_join;
    }

    public void setIs_join(int is_join) {
        this.is_join = is_join;
    }

    public int getRelation_id() {
        return relation_id;
    }

    public void setRelation_id(int relation_id) {
        this.relation_id = relation_id;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }
}
