/*
 * Holds the lists of groups shown in a group exploration view, each as a GroupInfo list, plus an
 * int permission value. Setters store the given list reference and getters return it unchanged, so
 * no copy protects these lists from caller changes. Every list is null until it is set.
 */
package com.ixronix.echo.data.model2.group;

import com.ixronix.android.data.model.BaseModel;

import java.util.ArrayList;

public class GroupExploration extends BaseModel{

    /**
     * Kept as a raw int; no boolean conversion or range check is applied here.
     */
    private int can_created_group;

    /**我创建的粉基地*/
    private ArrayList<GroupInfo> my_group_list;

    /**我加入的粉基地*/
    private ArrayList<GroupInfo> joined_group_list;

    /**推荐的粉基地*/
    private ArrayList<GroupInfo> commend_group_list;

    /**热门粉基地*/
    private ArrayList<GroupInfo> hot_group_list;

    public int getCan_created_group() {
        return can_created_group;
    }

    public void setCan_created_group(int can_created_group) {
        this.can_created_group = can_created_group;
    }

    public ArrayList<GroupInfo> getMy_group_list() {
        return my_group_list;
    }

    public void setMy_group_list(ArrayList<GroupInfo> my_group_list) {
        this.my_group_list = my_group_list;
    }

    public ArrayList<GroupInfo> getJoined_group_list() {
        return joined_group_list;
    }

    public void setJoined_group_list(ArrayList<GroupInfo> joined_group_list) {
        this.joined_group_list = joined_group_list;
    }

    public ArrayList<GroupInfo> getCommend_group_list() {
        return commend_group_list;
    }

    public void setCommend_group_list(ArrayList<GroupInfo> commend_group_list) {
        this.commend_group_list = commend_group_list;
    }

    public ArrayList<GroupInfo> getHot_group_list() {
        return hot_group_list;
    }

    public void setHot_group_list(ArrayList<GroupInfo> hot_group_list) {
        this.hot_group_list = hot_group_list;
    }
}
