/*
 * Collects search suggestion strings from the "suggestion_list" array. parse skips null and empty
 * entries and appends the rest through addItem, and calculateMemSize sums their lengths.
 */
package com.baidu.music.model;

import com.baidu.utils.CollectionUtil;
import com.baidu.utils.TextUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchSuggestion extends BaseObject {

    /**
     * parse appends here without clearing, so parsing a second response keeps the earlier
     * suggestions.
     */
    public ArrayList<String> mItems = new ArrayList<String>();

    public void addItem(String suggestion) {
        mItems.add(suggestion);
    }

    public ArrayList<String> getItems() {
        return mItems;
    }

    @Override
    public long calculateMemSize() {
        long memsize = 0;
        if (!CollectionUtil.isEmpty(mItems)) {
            for (String jl : mItems) {
                if (jl != null)
                    memsize += jl.length();
            }
        }
        return memsize;
    }

    @Override
    protected void parse(JSONObject object) {
        if (object != null && object.has("suggestion_list")) {
            final JSONArray songs = object.optJSONArray("suggestion_list");

            if (songs != null) {
                final int count = songs.length();
                String sg = null;

                for (int i = 0; i < count; i++) {
                    // JSON null entries are skipped before getString is tried.
                    if (songs.isNull(i)) {
                        continue;
                    }
                    try {
                        sg = songs.getString(i);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    // Empty strings are dropped as well.
                    if (TextUtil.isEmpty(sg)) {
                        continue;
                    }
                    addItem(sg);
                }
            }
        }
    }
}
