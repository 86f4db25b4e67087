/*
 * Describes one discovered contact from an outside platform or a phone book. It holds the platform
 * identity and avatar, a phone with country number, the matching user id and account, and flags
 * for new, joined and followed. A separate local type tags which source list the entry belongs to.
 * It is set only by the four setLocalType methods and compared by the four matching checks. The
 * new, join and follow flags treat exactly 1 as true; any other value, including the default 0,
 * reads as false.
 */
package com.ixronix.echo.data.model2.friend;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.account.MAccount;

public class MDiscoverFriend extends BaseModel {

    public static final int LOCAL_TYPE_WECHAT = 1;

    public static final int LOCAL_TYPE_WEIBO = 2;

    public static final int LOCAL_TYPE_POSSIBLE = 3;

    public static final int LOCAL_TYPE_CONTACT = 4;

    /**
     * 0 matches none of the four LOCAL_TYPE_ constants, so every isLocalType check returns false
     * until one of the setters runs.
     */
    private int mLocalType = 0;

    public void setLocalTypeWechat() {
        mLocalType = LOCAL_TYPE_WECHAT;
    }

    public boolean isLocalTypeWeChat() {
        return mLocalType == LOCAL_TYPE_WECHAT;
    }

    public void setLocalTypeWeibo() {
        mLocalType = LOCAL_TYPE_WEIBO;
    }

    public boolean isLocalTypeWeibo() {
        return mLocalType == LOCAL_TYPE_WEIBO;
    }

    public void setLocalTypePossible() {
        mLocalType = LOCAL_TYPE_POSSIBLE;
    }

    public boolean isLocalTypePossible() {
        return mLocalType == LOCAL_TYPE_POSSIBLE;
    }

    public int getLocalType() {
        return mLocalType;
    }

    public void setLocalTypeContact() {
        mLocalType = LOCAL_TYPE_CONTACT;
    }

    public boolean isLocalTypeContact() {
        return mLocalType == LOCAL_TYPE_CONTACT;
    }

    private String country_num;
    private int created_at;
    private int is_new;
    private String original_phone;
    private int type;
    private String platform_id;
    private int user_id;
    private int is_join;
    private String platform_avatar;
    private int relation_id;

    /**
     * Returns false for every instance without consulting any field; relation state is read
     * through isJoin and isFollow instead.
     */
    public boolean isFriend() {
        return false;
    }

    public String getReason() {
        return reason;
    }

    private String reason;

    public int getType() {
        return type;
    }

    public int getBase_user_id() {
        return base_user_id;
    }

    public int getReleation_user_id() {
        return releation_user_id;
    }

    private int base_user_id;

    private int releation_user_id;

    public int getUpdated_at() {
        return updated_at;
    }

    private int updated_at;

    public int getCreated_at() {
        return created_at;
    }

    public String getPlatform_avatar() {
        return platform_avatar;
    }

    public int getPlatform_gender() {
        return platform_gender;
    }

    public String getPlatform_info() {
        return platform_info;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getPlatform_id() {
        return platform_id;
    }

    public String getPlatform_name() {
        return platform_name;
    }

    public String getOriginal_phone() {
        return original_phone;
    }

    public String getCountry_num() {
        return country_num;
    }

    public int getIs_join() {
        return is_join;
    }

    /**
     * Writes 1, the only value isJoin treats as joined; no method here sets it back to 0.
     */
    public void setJoin() {
        this.is_join = 1;
    }

    public boolean isJoin() {
        return is_join == 1;
    }

    public int getRelation_id() {
        return relation_id;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public boolean isFollow() {
        return is_follow == 1;
    }

    /**
     * setNoFollow and setFollow write 0 and 1. setIs_follow accepts any int, and a value such as 2
     * makes isFollow return false.
     */
    public void setNoFollow() {
        is_follow = 0;
    }

    public void setFollow() {
        this.is_follow = 1;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    private int is_follow;

    private String platform_name;

    private int platform_gender;

    private String platform_info;

    private MAccount user;

    public MAccount getUser() {
        return user;
    }

    /**
     * True only when is_new is exactly 1; 0 and any other value read as not new.
     */
    public boolean isNew() {
        return is_new == 1;
    }

    public int getIs_new() {
        return is_new;
    }


}
