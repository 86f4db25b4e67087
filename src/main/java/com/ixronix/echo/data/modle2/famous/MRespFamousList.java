/*
 * Holds a category list, a list of MFamousUser groups and one FriendFollowFamous entry, and is the
 * payload of RespFamousList.
 */
package com.ixronix.echo.data.modle2.famous;

import com.garvobex.utils.BaseModel;

import java.util.ArrayList;

public class MRespFamousList extends BaseModel {
    private ArrayList<MFamousType> famous_type_list;
    private ArrayList<MFamousUser> famous_users;
    /**
     * friend_follow_famous has no getter, so callers cannot read it through this class.
     */
    private FriendFollowFamous friend_follow_famous;

    public ArrayList<MFamousType> getFamous_type_list() {
        return famous_type_list;
    }

    public ArrayList<MFamousUser> getFamous_users() {
        return famous_users;
    }
}
