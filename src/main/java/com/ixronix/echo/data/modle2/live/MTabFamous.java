/*
 * Holds the sections of a famous-users tab: a friend-follow block, recommended music videos and
 * several user lists. Getters hand back the stored references directly. famous_type_list is the
 * only section with a setter.
 */
package com.ixronix.echo.data.modle2.live;

import com.ixronix.echo.data.model.account.MAccount;
import com.ixronix.echo.data.modle2.famous.FriendFollowFamous;
import com.ixronix.echo.data.modle2.famous.MFamousType;
import com.ixronix.echo.data.modle2.famous.MFamousUser;
import com.garvobex.utils.BaseModel;

import java.util.ArrayList;

public class MTabFamous extends BaseModel {

    private FriendFollowFamous friend_follow_famous;
    private ArrayList<MMv> commend_music_videos;
    private ArrayList<MAccount> top_users;
    private ArrayList<MFamousType> famous_type_list;
    private ArrayList<MFamousUser> famous_users;
    private ArrayList<MAccount> latest_users;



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

    /**
     * Replaces the list reference outright; the previous list is not merged in.
     */
    public void setFamous_type_list(ArrayList<MFamousType> famous_type_list) {
        this.famous_type_list = famous_type_list;
    }
}
