/*
 * Channel model filled from a server response: BaseObject.parse turns the string into a
 * JSONObject, records error_code and error_msg, then calls this class's parse for any string that
 * parses as JSON. That parse finds the channel fields whether they sit at top level, under
 * "result", or under "result" then "channelinfo", and builds the song list from "songlist".
 * calculateMemSize gives a rough size by adding string lengths and each Music's own estimate.
 */
package com.baidu.music.model;

import com.baidu.music.parser.JsonListParser;
import com.baidu.music.util.LogUtil;
import com.baidu.utils.CollectionUtil;
import com.baidu.utils.TextUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Channel extends BaseObject {
    public String mName; // 频道名称
    public String mChannelId; // 频道id
    public String mArtistId;
    public String mThumb; // 频道缩略图地址
    public String mMusicCount; // 频道歌曲数量

    /**
     * Stays null until setItems or a parse that finds "songlist", so addItem needs one of those
     * first.
     */
    public List<Music> mItems;

    public Channel() {
    }

    public void addItem(Music m) {
        mItems.add(m);
    }

    public List<Music> getItems() {
        return mItems;
    }

    public void setItems(List<Music> items) {
        this.mItems = items;
    }

    @Override
    public String toString() {
        return "Channel [mErrorCode=" + mErrorCode + ", mErrorDescription=" + mErrorDescription
                + ", mName=" + mName + ", mChannelId=" + mChannelId + ", mArtistId=" + mArtistId
                + ", mThumb=" + mThumb + ", mCount=" + mMusicCount + ", mSongLists=" + mItems
                + "]";
    }

    @Override
    public long calculateMemSize() {
        long size = 0L;
        // Counts characters, not bytes; e.g. a name "Pop" and an id "12" add 5.
        size += ((mName == null) ? 0 : mName.length());
        size += ((mChannelId == null) ? 0 : mChannelId.length());
        size += ((mArtistId == null) ? 0 : mArtistId.length());
        size += ((mThumb == null) ? 0 : mThumb.length());
        size += ((mMusicCount == null) ? 0 : mMusicCount.length());
        if (!CollectionUtil.isEmpty(mItems)) {
            for (Music m : mItems) {
                LogUtil.d("caculateMemSize in Channel...music : " + m);
                size += (m == null) ? 0 : m.calculateMemSize();
            }
        }
        return size;
    }

    /**
     * 不同接口数据来源又些许不同，尝试在解析时屏蔽这些不同.
     */
    @Override
    protected void parse(JSONObject json) {
        JSONObject object = json;

        // optJSONObject gives null when "result" is not an object, and the has call below then
        // throws; BaseObject.parse catches it.
        if (json.has("result")) {
            object = json.optJSONObject("result");
        }

        // The second lookup reads the object chosen above, so "channelinfo" nested in "result" is
        // reached. If the key holds something other than an object, object becomes null and the
        // reads below throw; BaseObject.parse catches and logs it.
        if (object.has("channelinfo")) {
            object = object.optJSONObject("channelinfo");
        }
        mName = object.optString("name");
        mArtistId = object.optString("artistid");

        mThumb = object.optString("thumb");
        // org.json optString returns an empty string for a missing key, so a response carrying
        // only "avatar" still fills mThumb.
        if (TextUtil.isEmpty(mThumb))
            mThumb = object.optString("avatar");

        mMusicCount = object.optString("count");
        mChannelId = object.optString("channelid");

        if (TextUtil.isEmpty(mName))
            mName = object.optString("channel");
        // result->chanelinfo
        if (object.has("songlist")) {
            JSONArray array = object.optJSONArray("songlist");
            JsonListParser<Music> parser = new JsonListParser<Music>();
            Music type = new Music();
            setItems(parser.parseArray(array, type));
        }
    }
}
