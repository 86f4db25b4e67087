/*
 * Holds one page of playlist results. parse reads the total count and the more-results flag as
 * ints and turns the "diyInfo" array into Playlist objects through JsonListParser.
 * calculateMemSize adds 4 for each of the two int fields to the estimates of the non-null
 * playlists.
 */
package com.baidu.music.model;

import com.baidu.music.parser.JsonListParser;
import com.baidu.utils.CollectionUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlaylistResponse extends BaseObject {
    // 歌单返回内容
    private String mTag;
    private int mTotal;
    private int mHavemore;
    private List<Playlist> mItems;

    public String getTag() {
        return mTag;
    }

    public void setTag(String mTag) {
        this.mTag = mTag;
    }

    public int getTotal() {
        return mTotal;
    }

    public void setTotal(int mTotal) {
        this.mTotal = mTotal;
    }

    public int getHavemore() {
        return mHavemore;
    }

    public void setHavemore(int mHavemore) {
        this.mHavemore = mHavemore;
    }

    public List<Playlist> getItems() {
        return mItems;
    }

    public void setItems(List<Playlist> mItems) {
        this.mItems = mItems;
    }

    @Override
    public long calculateMemSize() {
        long memsize = 0;
        memsize += 4;
        memsize += 4;
        if (!CollectionUtil.isEmpty(mItems)) {
            for (Playlist playlist : mItems) {
                if (playlist != null) {
                    memsize += playlist.calculateMemSize();
                }
            }
        }
        return memsize;
    }

    @Override
    protected void parse(JSONObject object) {
        try {

            // optInt gives 0 when "nums" or "have_more" is missing, so both fields default to 0.
            mTotal = object.optInt("nums");
            mHavemore = object.optInt("have_more");

            final JSONArray playlistInfos = object.optJSONArray("diyInfo");

            JsonListParser<Playlist> jsonParser = new JsonListParser<Playlist>();
            List<Playlist> ms = jsonParser
                    .parseList(playlistInfos, new Playlist());
            setItems(ms);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
