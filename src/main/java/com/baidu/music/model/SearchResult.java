/*
 * Holds one search response: the query, related words, total count, matching songs, and an
 * optional artist and album. parse fills the strings with optString, builds the songs with
 * JsonListParser, and lets Artist and Album parse their own sub-objects. calculateMemSize adds the
 * string lengths to the estimates of the nested objects and the songs.
 */
package com.baidu.music.model;

import com.baidu.music.parser.JsonListParser;
import com.baidu.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResult extends BaseObject {

    public String mQuery;
    public String mRsWords;
    /**
     * Starts as an empty list so addItem works before parse; parse replaces it only when
     * "song_list" is present.
     */
    public List<Music> mItems = new ArrayList<Music>();
    public Artist mArtist;
    public Album mAlbum;
    // 当前搜索请求总返回量总数
    public String mCount;

    public void addItem(Music music) {
        mItems.add(music);
    }

    public List<Music> getItems() {
        return mItems;
    }

    @Override
    public long calculateMemSize() {
        long memsize = 0;
        memsize += mQuery == null ? 0 : mQuery.length();
        memsize += mRsWords == null ? 0 : mRsWords.length();
        memsize += mArtist == null ? 0 : mArtist.calculateMemSize();
        memsize += mAlbum == null ? 0 : mAlbum.calculateMemSize();

        memsize += mCount == null ? 0 : mCount.length();

        if (!CollectionUtil.isEmpty(mItems)) {
            for (Music jl : mItems) {
                if (jl != null)
                    memsize += jl.calculateMemSize();
            }
        }
        return memsize;
    }

    @Override
    protected void parse(JSONObject object) {
        mQuery = object.optString("query");
        mRsWords = object.optString("rs_words");

        if (object.has("song_list")) {
            final JSONArray songs = object.optJSONArray("song_list");

            JsonListParser<Music> jsonParser = new JsonListParser<Music>();
            mItems = jsonParser.parseList(songs, new Music());
        }

        // The total sits under "pages" and is kept as text; without "pages", mCount keeps its
        // earlier value.
        JSONObject countObj = object.optJSONObject("pages");
        if (countObj != null) {
            mCount = countObj.optString("total");
        }

        // 将返回的艺人信息保存到SearchResult中
        if (object.has("artist")) {
            // A new Artist is made for every response that has the key, so an earlier one is never
            // reused.
            mArtist = new Artist();
            mArtist.parse(object.optJSONObject("artist"));
        }

        // 将返回的专辑信息保存到SearchResult中
        if (object.has("album")) {
            mAlbum = new Album();
            mAlbum.parse(object.optJSONObject("album"));
        }

    }
}
