/*
 * Holds a recommended song list with its count. parse accepts the payload either wrapped in a
 * "result" object or bare, reads "count" as text, and builds Music items from "list" with
 * JsonListParser. calculateMemSize adds the count string's length to each song's estimate and logs
 * every entry as it goes.
 */
package com.baidu.music.model;

import com.baidu.music.parser.JsonListParser;
import com.baidu.music.util.LogUtil;
import com.baidu.utils.CollectionUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommandSongList extends BaseObject {
    public List<Music> mItems;
    /**
     * Kept as the raw string; an absent key gives an empty string.
     */
    public String mMusicCount;

    public void addItem(Music music) {
        mItems.add(music);
    }

    public List<Music> getItems() {
        return mItems;
    }

    public void setItems(List<Music> items) {
        this.mItems = items;
    }

    @Override
    public String toString() {
        return "RecommandSongList [mErrorCode=" + mErrorCode
                + ", mErrorDescription=" + mErrorDescription + ", mCount="
                + mMusicCount + ", mSongLists=" + mItems + "]";
    }

    @Override
    public long calculateMemSize() {
        long memsize = 0;
        memsize += mMusicCount == null ? 0 : mMusicCount.length();
        if (!CollectionUtil.isEmpty(mItems)) {
            for (Music music : mItems) {
                // Logs once per entry, nulls included, because it runs before the null check.
                LogUtil.d("caculateMemSize in Channel...music : " + music);
                if (music != null)
                    memsize += music.calculateMemSize();
            }
        }
        return memsize;
    }

    @Override
    protected void parse(JSONObject object) {
        // Unwrapping only when "result" is an object lets the same parse handle both response
        // shapes.
        if (object.optJSONObject("result") != null) {
            object = object.optJSONObject("result");
        }
        mMusicCount = object.optString("count");

        // Without a "list" key the earlier items are kept.
        if (object.has("list")) {
            final JSONArray radioInfos = object.optJSONArray("list");

            JsonListParser<Music> jsonParser = new JsonListParser<Music>();
            List<Music> ms = jsonParser.parseList(radioInfos, new Music());
            setItems(ms);
        }
    }
}
