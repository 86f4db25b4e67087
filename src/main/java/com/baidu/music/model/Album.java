/*
 * Builds an album from a JSON answer, reading its facts from a nested "albumInfo" object when
 * there is one and from the object itself otherwise, while songs are always read from the
 * top-level "songlist". Missing keys leave the strings empty and the count 0 through optString and
 * optInt. calculateMemSize gives a rough size: the summed string lengths plus the size of each
 * nested song.
 */
package com.baidu.music.model;

import com.baidu.music.parser.JsonListParser;
import com.baidu.utils.CollectionUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An album: its facts (from "albumInfo", or the object itself in lists and search results) and,
 * for album info, its songs ("songlist").
 */
public class Album extends BaseObject {
    public String mId;
    public String mTitle;
    public String mAuthor;
    public String mArtistId;
    public String mPicSmall;
    public String mPicBig;
    public String mPublishTime;
    public String mInfo;
    public int mSongsTotal;
    /**
     * Starts empty and non-null; parse replaces it only when a song array is present.
     */
    private List<Music> mItems = new ArrayList<Music>();

    public List<Music> getItems() {
        return mItems;
    }

    public void setItems(List<Music> items) {
        mItems = items;
    }

    @Override
    protected void parse(JSONObject json) {
        // A null answer leaves every field as it was.
        if (json == null) {
            return;
        }
        JSONObject info = json.optJSONObject("albumInfo");
        if (info == null) {
            info = json;
        }
        mId = info.optString("album_id");
        mTitle = info.optString("title");
        mAuthor = info.optString("author");
        // Falls back to all_artist_id when artist_id is missing, and the big picture falls back to
        // pic_radio in the same way.
        mArtistId = info.optString("artist_id", info.optString("all_artist_id"));
        mPicSmall = info.optString("pic_small");
        mPicBig = info.optString("pic_big", info.optString("pic_radio"));
        mPublishTime = info.optString("publishtime");
        mInfo = info.optString("info");
        mSongsTotal = info.optInt("songs_total");
        // Read from json rather than info, so a songlist nested inside albumInfo is not picked up.
        JSONArray songs = json.optJSONArray("songlist");
        if (songs != null) {
            setItems(new JsonListParser<Music>().parseList(songs, new Music()));
        }
    }

    @Override
    public long calculateMemSize() {
        // The base 4 stands for the int count; each string adds its length in characters, and each
        // non-null song adds its own size.
        long size = 4;
        size += mId == null ? 0 : mId.length();
        size += mTitle == null ? 0 : mTitle.length();
        size += mAuthor == null ? 0 : mAuthor.length();
        size += mArtistId == null ? 0 : mArtistId.length();
        size += mPicSmall == null ? 0 : mPicSmall.length();
        size += mPicBig == null ? 0 : mPicBig.length();
        size += mPublishTime == null ? 0 : mPublishTime.length();
        size += mInfo == null ? 0 : mInfo.length();
        if (!CollectionUtil.isEmpty(mItems)) {
            for (Music m : mItems) {
                size += m == null ? 0 : m.calculateMemSize();
            }
        }
        return size;
    }

    @Override
    public String toString() {
        return "Album [mId=" + mId + ", mTitle=" + mTitle + ", mAuthor=" + mAuthor + ", mItems=" + mItems + "]";
    }
}
