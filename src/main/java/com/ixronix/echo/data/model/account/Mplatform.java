/*
 * Third-party account entry holding platform identity fields, follow and join flags stored as
 * ints, a relation id and the linked MAccount. Most fields are public and also have getters or
 * setters, so callers may use either.
 */
package com.ixronix.echo.data.model.account;

import com.garvobex.utils.BaseModel;

/**
 * 第三方.
 */
public class Mplatform extends BaseModel {

    public String platform;
    public String platform_id;
    public String platform_name;
    public String platform_avatar;
    public String platform_info;
    public String platform_gender;
    /**
     * getIs_follow and getIs_join return these flags as raw ints. Nothing here turns them into
     * booleans, so callers compare them against 0 and 1 themselves.
     */
    public int is_follow;//是否关注;
    public int is_join; //是否加入;
    public String relation_id;
    public String user_id;
    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    private String reason;

    private int gender;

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


    /**
     * user is declared near the end of the class but is an ordinary public field. These accessors
     * read and write it directly.
     */
    public MAccount getUser() {
        return user;
    }

    public void setUser(MAccount user) {
        this.user = user;
    }


    public String getReason() {
        return reason;
    }


    public MAccount user;


}
