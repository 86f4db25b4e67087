/*
 * Holds one playlist's details and its songs, filled by parse from the object under the "result"
 * key of a response. parse reads the text fields with optString and turns the numeric fields from
 * strings into ints. It then hands the "content" array to JsonListParser with a Music instance and
 * stores the resulting song list through setItems. calculateMemSize estimates the footprint from
 * those same fields plus each song's own estimate, so it reflects whatever parse or the setters
 * last stored.
 */
package com.baidu.music.model;

import com.baidu.music.parser.JsonListParser;
import com.baidu.utils.CollectionUtil;
import com.baidu.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaylistMusicList extends BaseObject {
    // 歌单内容
    private String mListid;
    private String mTitle;
    private int mListenum;
    private int mCollectnum;
    private String mPic_300;
    private String mTag;
    private String mPic_w300;
    private int mWidth;
    private int mHeight;
    private String mUrl;
    private String mDesc;
    /**
     * Song list; it stays null until parse or setItems assigns it, which calculateMemSize
     * tolerates through its emptiness check.
     */
    private ArrayList<Music> mItems;

    public String getListid() {
        return mListid;
    }

    public void setListid(String mListid) {
        this.mListid = mListid;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int mHeight) {
        this.mHeight = mHeight;
    }

    public int getListenum() {
        return mListenum;
    }

    public void setListenum(int mListenum) {
        this.mListenum = mListenum;
    }

    public int getCollectnum() {
        return mCollectnum;
    }

    public void setCollectnum(int mCollectnum) {
        this.mCollectnum = mCollectnum;
    }

    public String getTag() {
        return mTag;
    }

    public void setTag(String mTag) {
        this.mTag = mTag;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int mWidth) {
        this.mWidth = mWidth;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public String getPic_300() {
        return mPic_300;
    }

    public void setPic_300(String mPic_300) {
        this.mPic_300 = mPic_300;
    }

    public String getPic_w300() {
        return mPic_w300;
    }

    public void setPic_w300(String mPic_w300) {
        this.mPic_w300 = mPic_w300;
    }

    /**
     * Read-only from outside, because mDesc is assigned only in parse.
     */
    public String getDesc() {
        return mDesc;
    }

    @Override
    public long calculateMemSize() {
        long memsize = 0;
        // The estimate counts 4 for each of the four int fields (listenum, collectnum, width,
        // height, so 16), the char length of each non-null string, and each non-null song's
        // estimate; with a title of "Rock", no other strings and no songs, the result is 16 + 4 =
        // 20.
        memsize += 4;
        memsize += 4;
        memsize += 4;
        memsize += 4;
        memsize += mTitle == null ? 0 : mTitle.length();
        memsize += mListid == null ? 0 : mListid.length();
        memsize += mPic_300 == null ? 0 : mPic_300.length();
        memsize += mTag == null ? 0 : mTag.length();
        memsize += mPic_w300 == null ? 0 : mPic_w300.length();
        memsize += mUrl == null ? 0 : mUrl.length();

        memsize += mDesc == null ? 0 : mDesc.length(); // mDesc是String类型

        // Null song entries are skipped rather than counted.
        if (!CollectionUtil.isEmpty(mItems)) {
            for (Music music : mItems) {
                if (music != null) {
                    memsize += music.calculateMemSize();
                }
            }
        }
        return memsize;
    }

    @Override
    public String toString() {
        // The text is labelled MusicList and the songs print as mSongLists, so searches in logs
        // must use those names.
        return "MusicList [mErrorCode=" + mErrorCode + ", mErrorDescription="
                + mErrorDescription + ", mListid=" + mListid + ", mListenum="
                + mListenum + ", mCollectnum=" + mCollectnum + ", mTitle="
                + mTitle + ", mPic_300=" + mPic_300 + ", mTag=" + mTag
                + ", mPic_w300=" + mPic_w300 + ", mWidth=" + mWidth + ", mUrl="
                + mUrl + ", mSongLists=" + mItems + ", mHeight=" + mHeight
                + ", mDesc=" + mDesc + "]";
    }

    @Override
    protected void parse(JSONObject object) {
        try {
            // getJSONObject throws JSONException when "result" is absent or not an object; the
            // catch then logs it before any field has been assigned, so all fields keep their
            // earlier values.
            JSONObject playListInfo = object.getJSONObject("result");
            mListid = playListInfo.optString("listid");
            // Numbers arrive as strings: a missing key makes optString return an empty string and
            // the field 0, while "1200" parses to 1200.
            mListenum = TextUtil.isEmpty(playListInfo.optString("listenum")) ? 0
                    : Integer.parseInt(playListInfo.optString("listenum"));
            mCollectnum = TextUtil.isEmpty(playListInfo.optString("collectnum")) ? 0
                    : Integer.parseInt(playListInfo.optString("collectnum"));
            mTitle = playListInfo.optString("title");
            mPic_300 = playListInfo.optString("pic_300");

            mTag = playListInfo.optString("tag");

            mPic_w300 = playListInfo.optString("pic_w300");
            // Width and height follow the same empty-to-zero rule as the counts.
            mWidth = TextUtil.isEmpty(playListInfo.optString("width")) ? 0
                    : Integer.parseInt(playListInfo.optString("width"));
            mHeight = TextUtil.isEmpty(playListInfo.optString("height")) ? 0
                    : Integer.parseInt(playListInfo.optString("height"));
            mUrl = playListInfo.optString("url");

            mDesc = playListInfo.optString("desc");

            // A missing "content" key yields null here, and that null is passed on to parseList as
            // is.
            final JSONArray musicInfos = playListInfo.optJSONArray("content");
            JsonListParser<Music> jsonParser = new JsonListParser<Music>();
            List<Music> ms = jsonParser.parseList(musicInfos, new Music());
            setItems((ArrayList) ms);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void setItems(ArrayList<Music> items) {
        this.mItems = items;
    }

    public ArrayList<Music> getItems() {
        return mItems;
    }

}
