/*
 * Parses a page of artists, taking the array under "artist" or, failing that, "artist_list", and
 * the total from "nums" or else the number parsed.
 */
package com.baidu.music.model;

import com.baidu.music.parser.JsonListParser;
import com.baidu.utils.CollectionUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of artists ("artist") and the total ("nums").
 */
public class ArtistList extends BaseObject {
    private List<Artist> mItems = new ArrayList<Artist>();
    private int mCount;

    public List<Artist> getItems() {
        return mItems;
    }

    public int getCount() {
        return mCount;
    }

    @Override
    protected void parse(JSONObject json) {
        JSONArray array = json.optJSONArray("artist");
        if (array == null) {
            array = json.optJSONArray("artist_list");
        }
        // Without either array the list stays the initial empty one, so getItems does not return
        // null after parse.
        if (array != null) {
            mItems = new JsonListParser<Artist>().parseList(array, new Artist());
        }
        // The fallback is taken after parsing, so 20 artists and no nums give a count of 20.
        mCount = json.optInt("nums", mItems.size());
    }

    @Override
    public long calculateMemSize() {
        long size = 4;
        if (!CollectionUtil.isEmpty(mItems)) {
            for (Artist a : mItems) {
                size += a == null ? 0 : a.calculateMemSize();
            }
        }
        return size;
    }
}
