/*
 * Holds one playlist entry, with its id, listen and collect counts, title, tag, and pictures with
 * their size, filled from JSON by parse or from a UgcSearchPlaylistModel. calculateMemSize gives a
 * rough size estimate from these fields.
 */
package com.baidu.music.model;

import com.baidu.utils.TextUtil;

import org.json.JSONObject;

public class PlaylistItems extends BaseObject{

    private String mListid;

    private int mListenum;

    private int mCollectnum;

    private String mTitle;

    private String mPic_300;

    private String mTag;

    private String mPic_w300;

    private int mWidth;

    private int mHeight;
    
    /**
     * Sets id, title and both picture fields from the search model; counts, tag and dimensions
     * keep their defaults of 0 or null.
     */
    public PlaylistItems(UgcSearchPlaylistModel ugcSearchPlaylistModel) {
        this.mListid = ugcSearchPlaylistModel.mId + "";
        this.mTitle = ugcSearchPlaylistModel.mTitle;
        this.mPic_300 =this.mPic_w300 = ugcSearchPlaylistModel.mPic;
	}

	public PlaylistItems() {

    }

    public int getListenum() {
        return mListenum;
    }

    public void setListenum(int listenum) {
        this.mListenum = listenum;
    }

    public int getCollectnum() {
        return mCollectnum;
    }

    public void setCollectnum(int collectnum) {
        this.mCollectnum = collectnum;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        this.mWidth = width;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }

    public String getListid() {
        return mListid;
    }

    public void setListid(String listid) {
        this.mListid = listid;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getPic_300() {
        return mPic_300;
    }

    public void setPic_300(String pic_300) {
        this.mPic_300 = pic_300;
    }

    public String getTag() {
        return mTag;
    }

    public void setTag(String tag) {
        this.mTag = tag;
    }

    public String getPic_w300() {
        return mPic_w300;
    }

    public void setPic_w300(String pic_w300) {
        this.mPic_w300 = pic_w300;
    }

    @Override
    public String toString() {
        return "MusicList [mErrorCode=" + mErrorCode + ", mErrorDescription=" + mErrorDescription + ", mListid=" + mListid + ", mListenum="
                + mListenum + ", mCollectnum=" + mCollectnum + ", mTitle=" + mTitle + ", mPic_300=" + mPic_300 + ", mTag=" + mTag + ", mPic_w300="
                + mPic_w300 + ", mWidth=" + mWidth + ", mHeight=" + mHeight + "]";
    }

    @Override
    public long calculateMemSize() {
        // Counts string lengths plus a fixed 4 per int field. For example, listid "12" and title
        // "abc" with everything else null gives 2 + 3 + 16 = 21.
        long size = 0;
        size += (mListid == null) ? 0 : mListid.length();
        size += 4; // mListenum
        size += 4; // mCollectnum
        size += (mTitle == null) ? 0 : mTitle.length();
        size += (mPic_300 == null) ? 0 : mPic_300.length();
        size += (mTag == null) ? 0 : mTag.length();
        size += (mPic_w300 == null) ? 0 : mPic_w300.length();
        size += 4; // mWidth
        size += 4; // mHeight
        return size;
    }

/**
 * 解析Json返回数据,填充PlaylistItems。
 * 
 * @param obj
 */
@Override
protected void parse(JSONObject obj) {
    mListid = obj.optString("listid");
    // Numbers are read through optString, so a JSON number or a numeric string both work. An empty
    // or missing value becomes 0, and a non-numeric one makes Integer.parseInt throw out of parse.
    mListenum = TextUtil.isEmpty(obj.optString("listenum")) ? 0 : Integer.parseInt(obj.optString("listenum"));
    mCollectnum = TextUtil.isEmpty(obj.optString("collectnum")) ? 0 : Integer.parseInt(obj.optString("collectnum"));
    mTitle = obj.optString("title");
    mPic_300 = obj.optString("pic_300");
    mTag = obj.optString("tag");
    mPic_w300 = obj.optString("pic_w300");
    // Width and height follow the same rule: width "300" gives 300, and a missing height gives 0.
    mWidth = TextUtil.isEmpty(obj.optString("width")) ? 0 : Integer.parseInt(obj.optString("width"));
    mHeight = TextUtil.isEmpty(obj.optString("height")) ? 0 : Integer.parseInt(obj.optString("height"));
}

}
