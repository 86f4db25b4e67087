/*
 * Response model that groups famous type lists, sub-type tags, MFamousUser groups and a
 * FriendFollowFamous entry, with getters for the lists.
 */
package com.ixronix.echo.data.model2.famous;

import com.ixronix.android.data.model.BaseModel;

import java.util.ArrayList;

public class MRespFamousList extends BaseModel {
	private ArrayList<MFamousType> famous_type_list;
	// 达人标签
	private ArrayList<MFamousType> famous_sub_type_list;
	/**
	 * friend_follow_famous has no getter in this class, so only the three lists are exposed.
	 */
	private ArrayList<MFamousUser> famous_users;
  // 关注的达人
  private FriendFollowFamous friend_follow_famous;

	public ArrayList<MFamousType> getFamous_type_list() {
		return famous_type_list;
	}

	public ArrayList<MFamousType> getFamous_sub_type_list() {
		return famous_sub_type_list;
	}

	public ArrayList<MFamousUser> getFamous_users() {
		return famous_users;
	}

}
