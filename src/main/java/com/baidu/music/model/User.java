/*
 * Holds a user's account data: ids, name, avatar images, VIP period, level, storage and collection
 * counts. parse accepts either a response that wraps these under "result", from which it reads
 * every field, or a bare object, from which it reads only uid and name. Numeric fields arrive as
 * strings and go through an empty check before parsing.
 */
package com.baidu.music.model;

import com.baidu.utils.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户
 */
public class User extends BaseObject
{

	/**
	 * 普通用户
	 */
	public static final int LEVEL_NORMAL = 0;
	/**
	 * VIP会员
	 */
	public static final int LEVEL_VIP = 1;
	/**
	 * VIP-白金会员
	 */
	public static final int LEVEL_VIP_PLATINUM = 2;

	/**
	 * Prefix that is joined to the "portrait" key's value to form the portrait field.
	 */
	private static final String imagePre = "http://tb.himg.baidu.com/sys/portraitn/item/";
	
	private String uid;
	private String name;
	private String portrait;
	private String avatarBig;
	private String avatarSmall;

	private String vipStartTime;
	private String vipEndTime;

	private int level;

	private int songCollectNum;
	private int spaceTotal;
	private int spaceUsed;
	private int userGedanNum;
	private int userId;

	@Override
	public long calculateMemSize()
	{
		long mem = 0;
		// Each int field counts as 4 and each string adds its character count, so the six ints
		// always contribute 24. For example, uid "42" and name "bob" with all other strings null
		// give 29.
		mem += 4;// level
		mem += 4;// songCollectNum
		mem += 4;// spaceTotal
		mem += 4;// spaceUsed
		mem += 4;// userGedanNum
		
		mem += (null == uid) ? 0 : uid.length();
		mem += (null == name) ? 0 : name.length();
		mem += (null == portrait) ? 0 : portrait.length();
		mem += (null == avatarBig) ? 0 : avatarBig.length();
		mem += (null == avatarSmall) ? 0 : avatarSmall.length();
		mem += (null == vipStartTime) ? 0 : vipStartTime.length();
		mem += (null == vipEndTime) ? 0 : vipEndTime.length();
		mem += 4;// userId
		
		return mem;
	}

	@Override
	protected void parse(JSONObject jObject)
	{
		try{
			if(jObject.has("result"))
			{
				JSONObject tmp =jObject.getJSONObject("result");
				uid = tmp.optString("uid");
				// When both "uname" and "username" exist, the later "username" wins; with neither
				// key, name keeps its previous value.
				if(tmp.has("uname"))
					name = tmp.optString("uname");
				if(tmp.has("username"))
					name = tmp.optString("username");
				// A missing "portrait" key gives an empty string, so the field becomes the bare
				// prefix.
				portrait = imagePre+tmp.optString("portrait");
				avatarBig = tmp.optString("avatar_big");
				avatarSmall = tmp.optString("avatar_small");

				vipStartTime = tmp.optString("vip_start_time");
				vipEndTime = tmp.optString("vip_end_time");
				// Falls back to "start_time" and "end_time" when the vip_-prefixed keys are absent
				// or empty.
				if (TextUtil.isEmpty(vipStartTime)) {
					vipStartTime =  tmp.optString("start_time");
				}
				if (TextUtil.isEmpty(vipEndTime)) {
					vipEndTime =  tmp.optString("end_time");
				}

				String scn = tmp.optString("song_collect_num");
				// Only a non-empty string reaches parseInt; a non-numeric one throws
				// NumberFormatException, which the JSONException handler does not catch.
				songCollectNum = TextUtil.isEmpty(scn) ? 0 : Integer.parseInt(scn);

				String st = tmp.optString("space_total");
				spaceTotal = TextUtil.isEmpty(st) ? 0 : Integer.parseInt(st);
				
				String ugn = tmp.optString("user_gedan_num");
				userGedanNum = TextUtil.isEmpty(ugn) ? 0 : Integer.parseInt(ugn);
				
				String tmpLeve = tmp.optString("level");
				level = TextUtil.isEmpty(tmpLeve) ? 0 : Integer.parseInt(tmpLeve);

				String su = tmp.optString("space_used");
				spaceUsed = TextUtil.isEmpty(su) ? 0 : Integer.parseInt(su);

				String ui = tmp.optString("userid");
				userId = TextUtil.isEmpty(ui) ? 0 : Integer.parseInt(ui);
			}
			else
			{
				// Without "result", only uid and name are set, and all other fields keep their
				// previous values.
				uid = jObject.optString("uid");
				
				if(jObject.has("uname"))
					name = jObject.optString("uname");
				if(jObject.has("username"))
					name = jObject.optString("username");
			}
		}catch (JSONException e) {
			// Reached when "result" is present but is not an object; the exception is printed and
			// every field keeps its previous value.
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		return "User [mErrorCode=" + mErrorCode + ", mErrorDescription="
				+ mErrorDescription + ", uid=" + uid + ", name=" + name
				+ ", portrait=" + portrait + ", avatarBig=" + avatarBig
				+ ", avatarSmall=" + avatarSmall + ", vipStartTime="
				+ vipStartTime + ", vipEndTime=" + vipEndTime + ", level="
				+ level + ", userId=" + userId + ", userGedanNum="
				+ userGedanNum + "]";
	}

	public String getUid() {
		return uid;
	}

	public String getName() {
		return name;
	}

	public String getPortrait() {
		return portrait;
	}

	public String getAvatarBig() {
		return avatarBig;
	}

	public String getAvatarSmall() {
		return avatarSmall;
	}

	public int getSongCollectNum() {
		return songCollectNum;
	}

	public int getSpaceTotal() {
		return spaceTotal;
	}

	public int getSpaceUsed() {
		return spaceUsed;
	}

	public int getUserGedanNum() {
		return userGedanNum;
	}

	public String getVipStartTime() {
		return vipStartTime;
	}

	public String getVipEndTime() {
		return vipEndTime;
	}

	public int getLevel() {
		return level;
	}

	/**
	 * Returns the numeric "userid" value, which is separate from the string uid.
	 */
	public int getUserIdCode() {
		return userId;
	}
}
