/*
 * Aggregate payload for a famous-users tab. It bundles an all-users list, a user count kept as a
 * string, friends' follow data, several user lists, recommended MMv videos and a type list. Only
 * the count and the type list have setters; the other fields can only be read.
 */
package com.ixronix.echo.data.model2.live;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.famous.FriendFollowFamous;
import com.ixronix.echo.data.model2.famous.MFamousType;
import com.ixronix.echo.data.model2.famous.MFamousUser;
import com.ixronix.echo.data.model2.user.MAllFamous;

import java.util.ArrayList;

public class MTabFamous extends BaseModel {
    private MAllFamous                      all_user_list;
    /**
     * The count is a String, so it has to be parsed before any numeric use.
     */
    private String                          famous_user_count;
    private FriendFollowFamous              friend_follow_famous;
    private ArrayList<MAccount> latest_users;
    /**
     * Recommended entries reuse the MMv model, so its picture fallbacks apply to them too.
     */
    private ArrayList<MMv>      commend_music_videos;
    private ArrayList<MFamousUser>          famous_users;
    /**
     * latest_users and top_users are separate MAccount lists; this class imposes no ordering on
     * them.
     */
    private ArrayList<MAccount> top_users;
    private ArrayList<MFamousType>          famous_type_list;

    public MAllFamous getAll_user_list() {
        return all_user_list;
    }

    public String getFamous_user_count() {
        return famous_user_count;
    }

    public void setFamous_user_count(String famous_user_count) {
        this.famous_user_count = famous_user_count;
    }

    public FriendFollowFamous getFriend_follow_famous() {
        return friend_follow_famous;
    }

    public ArrayList<MAccount> getLatest_users() {
        return latest_users;
    }

    public ArrayList<MMv> getCommend_music_videos() {
        return commend_music_videos;
    }

    public ArrayList<MFamousUser> getFamous_users() {
        return famous_users;
    }

    public ArrayList<MAccount> getTop_users() {
        return top_users;
    }

    public ArrayList<MFamousType> getFamous_type_list() {
        return famous_type_list;
    }

    public void setFamous_type_list(ArrayList<MFamousType> famous_type_list) {
        this.famous_type_list = famous_type_list;
    }
}
