/*
 * Holds a playlist's own details, such as id, title, pictures, listen count and author, read from
 * JSON by parse or copied from a UgcSearchPlaylistModel.
 */
package com.baidu.music.model;

import java.util.List;

import org.json.JSONObject;

/**
 * 歌单信息，仅保存与单首歌曲无关的信息。
 */

public class Playlist extends BaseObject{
	
	public String mListPic;//list_pic:列表图片
	public String mListPicLarge;//list_pic_large:列表图片-标准
	public String mListPicSmall;//list_pic_small:列表图片-小
	public String mListPicHuge;//list_pic_huge:列表图片- 大
	public String mListPicMiddle;//list_pic_middle:列表图片-中
	public String mId;//list_id:列表ID
	public String mTitle;//title:列表名称
	public String mListenNum;//listen_num:收听量
	public String mAuthorName;//username:用户名
	public String mAuthorId;// userid
	public int mSongNum;//歌曲个数
	
	
	/**
	 * Neither parse nor the constructors fill this list.
	 */
	public List<MusicList> lists;//歌曲列表
	
	
    public Playlist() {}
    
    /**
     * Copies only id, title and picture. The id becomes a string by concatenation, the one picture
     * fills both the large and small slots, and all other fields stay null or 0.
     */
    public Playlist(UgcSearchPlaylistModel ugcSearchPlaylistModel) {
        this.mId = ugcSearchPlaylistModel.mId + "";
        this.mTitle = ugcSearchPlaylistModel.mTitle;
        this.mListPicLarge =this.mListPicSmall = ugcSearchPlaylistModel.mPic;
	}

    @Override
    public String toString() {
        return "[" + mId + "," + mListPic + "," + mTitle + "," + mListenNum + ","
                + mAuthorName + "," 
                + mAuthorId + "" + mSongNum + "]";
    }

    @Override
    protected void parse(JSONObject obj) {
        mId = obj.optString("list_id");
        mListPic = obj.optString("list_pic");
        mListPicLarge = obj.optString("list_pic_large");
        mListPicSmall = obj.optString("list_pic_small");
        mListPicHuge = obj.optString("list_pic_huge");
		mListPicMiddle = obj.optString("list_pic_middle");
        mTitle = obj.optString("title");
        mListenNum = obj.optString("listen_num");
        mAuthorName = obj.optString("username");
        mAuthorId = obj.optString("userid");
        // optInt gives 0 when song_num is missing.
        mSongNum =obj.optInt("song_num");
    }


}
