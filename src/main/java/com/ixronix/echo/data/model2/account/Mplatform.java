/*
 * Describes a contact found on an outside platform, such as the phone address book or a microblog,
 * and its link to a user here through user_id and the nested user. is_join and is_follow are 0/1
 * ints, and reason explains why the entry was recommended. MNotice holds three of these as
 * relation fields, and RespPlartform returns a list of them.
 */
package com.ixronix.echo.data.model2.account;

import com.ixronix.android.data.model.BaseModel;

public class Mplatform extends BaseModel {
    public String   platform;                           // 平台，比如mobile   来自手机qq microblog 来自微博
    public String   platform_id;                        // 来自手机或者微博的ID
    public String   platform_name;                      // 平台中用户昵称
    public String   user_id;                            // 对应的echo的id
    public MAccount user;                               // 用户
    public String   platform_avatar;                    // 平台中用户头像
    public String   platform_gender;                    //平台中性别
    public String   platform_info;
    public String   relation_id;  // 推荐的 唯一Id
    /**
     * Public fields with getters that read the same storage, so direct writes and setIs_follow
     * affect the same value.
     */
    public int      is_join;                            // 是否是本站用户 0否、1是
    public int      is_follow;                          // 是否已经关注过 0否、1是
    private int     gender;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }


    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPlatform_id() {
        return platform_id;
    }

    public String getPlatform_name() {
        return platform_name;
    }

    public int getIs_join() {
        return is_join;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public MAccount getUser() {
        return user;
    }

    public void setUser(MAccount user) {
        this.user = user;
    }

    private String reason; // 推荐的原因 :relation

    public String getReason() {
        return reason;
    }
}
