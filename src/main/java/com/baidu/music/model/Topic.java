/*
 * Holds one song list with its name, pictures, description, creation time, code and Music tracks.
 * parse fills every field from flat JSON keys and builds the track list from the "list" array
 * through JsonListParser, replacing any earlier list. addMusic and getMusicList then work on that
 * same list, and calculateMemSize sums the string lengths plus each track's estimate.
 */
package com.baidu.music.model;

import com.baidu.music.parser.JsonListParser;
import com.baidu.utils.CollectionUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Topic extends BaseObject {
    /**
     * mPicSmall and mPic640 are read from "pic_qq" and "pic_s640"; neither is counted in
     * calculateMemSize.
     */
    public String mPicSmall;
    public String mPic640;

    /**
     * 歌单名称
     */
    public String mName;
    /**
     * 歌单封面
     */
    public String mPicture;
    /**
     * 歌单描述
     */
    public String mDescription;
    /**
     * 创建时间
     */
    public String mCreateTime;

    /**
     * Read from the "code" key.
     */
    public String mCode;

    /**
     * 歌单歌曲列表
     */
    public List<Music> mItems;

    /**
     * add music to this topic
     * @param music
     */
    public void addMusic(Music music) {
        // Precondition: mItems must already have been set by parse or setItems. The track is
        // appended to that list in place.
        mItems.add(music);
    }

    /**
     * get the all music in this topic
     * @return
     */
    public List<Music> getMusicList() {
        return mItems;
    }


    /**
     * 设置歌单歌曲列表
     * @param items
     */
    public void setItems(List<Music> items) {
        mItems = items;
    }

    @Override
    public String toString() {
        return "Topic [mErrorCode=" + mErrorCode + ", mErrorDescription="
                + mErrorDescription + ", mAlbumName=" + mName
                + ", mAlbumPic=" + mPicture + ", mDesc=" + mDescription
                + ", mCreateTime=" + mCreateTime + ", mCode=" + mCode
                + ", mSongItems=" + mItems + "]";
    }

    @Override
    public long calculateMemSize() {
        // Counts the characters of five strings; for example, name "hits" and code "12" give 6
        // before any tracks are added.
        long mem = 0;
        mem += (null == mName) ? 0 : mName.length();
        mem += (null == mPicture) ? 0 : mPicture.length();
        mem += (null == mDescription) ? 0 : mDescription.length();
        mem += (null == mCreateTime) ? 0 : mCreateTime.length();
        mem += (null == mCode) ? 0 : mCode.length();

        if (!CollectionUtil.isEmpty(mItems)) {
            for (Music tmp : mItems) {
                mem += (null != tmp) ? tmp.calculateMemSize() : 0;
            }
        }

        return mem;
    }

    @Override
    protected void parse(JSONObject jObject) {
        // The key here is the camel-case "createTime", unlike the snake_case keys used by other
        // models.
        mCreateTime = jObject.optString("createTime");
        mName = jObject.optString("name");
        mPicture = jObject.optString("pic");
        mCode = jObject.optString("code");
        mDescription = jObject.optString("desc");
        mPicSmall = jObject.optString("pic_qq");
        mPic640 = jObject.optString("pic_s640");

        JSONArray items = jObject.optJSONArray("list");
        JsonListParser<Music> parser = new JsonListParser<Music>();
        setItems(parser.parseList(items, new Music()));
    }

}
