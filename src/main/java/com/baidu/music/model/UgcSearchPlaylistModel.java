/*
 * Holds one user-created playlist search result: its id, description, title, tag, owner id, listen
 * and song counts, cover and owner info. The fields are filled from "diy_"-prefixed keys and a few
 * other JSON keys.
 */
package com.baidu.music.model;

import com.baidu.utils.TextUtil;

import org.json.JSONObject;

/**
 * 搜索歌单
 */
public class UgcSearchPlaylistModel extends BaseObject {

	private static final String TAG = "UgcSearchPlaylistModel";
	
	public long mId = 0;
	public String mDesc = "";
	public String mTitle = "";
	public String mTag = "";
	public long mUserId = 0;
	public long mListenerNumber = 0;
	public int mSongNumber = 0;
	public String mPic = "";
	public UserInfo mUserInfo = new UserInfo();

	@Override
	protected void parse(JSONObject jObject) {
		// A null object leaves every field at its initialized default.
		if (null != jObject) {
			try {
				mId = jObject.optLong("diy_id");
				// The description and title pass through TextUtil.filterEmTag before they are
				// stored; the other strings are stored as read.
				mDesc = TextUtil.filterEmTag(jObject.optString("diy_desc"));
				mTitle = TextUtil.filterEmTag(jObject.optString("diy_title"));
				mTag = jObject.optString("diy_tag");
				mUserId = jObject.optLong("user_id");
				mListenerNumber = jObject.optInt("listen_num");
				mSongNumber = jObject.optInt("song_num");
				mPic = jObject.optString("diy_pic");
				if (jObject.has("userinfo")) {
					// getJSONObject throws if "userinfo" is not an object, and the broad catch
					// keeps the fields that were already set before it.
					mUserInfo.parse(jObject.getJSONObject("userinfo"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
