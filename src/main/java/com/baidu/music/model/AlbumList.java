/*
 * Parses a page of albums by searching the answer for the first album array under a fixed set of
 * keys, going down into objects of the same names. The total comes from "albumnums", then "total",
 * else the number of albums parsed.
 */
package com.baidu.music.model;

import com.baidu.music.parser.JsonListParser;
import com.baidu.utils.CollectionUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of albums: the first album array found among the answer's "albumlist", "album_list",
 * "list" and "plaze_album_list" (whose recommended list nests it), and the total.
 */
public class AlbumList extends BaseObject {
    private List<Album> mItems = new ArrayList<Album>();
    private int mCount;

    public List<Album> getItems() {
        return mItems;
    }

    public int getCount() {
        return mCount;
    }

    @Override
    protected void parse(JSONObject json) {
        JSONArray array = findArray(json);
        if (array != null) {
            mItems = new JsonListParser<Album>().parseList(array, new Album());
        }
        // json is read here without a null check, so this method needs a non-null answer; with
        // neither albumnums nor total and 12 albums parsed, the count is 12.
        mCount = json.optInt("albumnums", json.optInt("total", mItems.size()));
    }

    private static JSONArray findArray(JSONObject json) {
        if (json == null) {
            return null;
        }
        // Keys are tried in this order; for each key, an array directly under it wins over an
        // array found by searching an object of that name.
        for (String key : new String[]{"albumlist", "album_list", "list"}) {
            JSONArray a = json.optJSONArray(key);
            if (a != null) {
                return a;
            }
            JSONObject o = json.optJSONObject(key);
            if (o != null) {
                JSONArray inner = findArray(o);
                if (inner != null) {
                    return inner;
                }
            }
        }
        // The plaza object is searched only after the three keys fail; its "RM" child is searched
        // when present, else the plaza object itself.
        JSONObject plaza = json.optJSONObject("plaze_album_list");
        if (plaza != null) {
            JSONObject rm = plaza.optJSONObject("RM");
            return findArray(rm != null ? rm : plaza);
        }
        return null;
    }

    @Override
    public long calculateMemSize() {
        long size = 4;
        if (!CollectionUtil.isEmpty(mItems)) {
            for (Album a : mItems) {
                size += a == null ? 0 : a.calculateMemSize();
            }
        }
        return size;
    }
}
