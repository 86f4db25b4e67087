/*
 * Holds a list of playlist category tags read from the "result" array of a response. parse
 * delegates to parseJSONArray, and calculateMemSize sums the character lengths of the stored
 * strings.
 */
package com.baidu.music.model;

import com.baidu.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaylistTag extends BaseObject {
    // 歌单分类标签
    private List<String> mItems;

    public List<String> getItems() {
        return mItems;
    }

    public void setItems(List<String> mItems) {
        this.mItems = mItems;
    }

    @Override
    public long calculateMemSize() {
        long memsize = 0;
        if (!CollectionUtil.isEmpty(mItems)) {
            for (String string : mItems) {
                // Null entries count as 0.
                memsize += string == null ? 0 : string.length();
            }
        }
        return memsize;
    }

    @Override
    public String toString() {
        return "MusicList [mErrorCode=" + mErrorCode + ", mErrorDescription="
                + mErrorDescription + ", mSongLists=" + mItems + "]";
    }

    @Override
    protected void parse(JSONObject object) {
        setItems(parseJSONArray(object.optJSONArray("result")));
    }

    /**
     * Returns null, not an empty list, when the array is missing or has no entries, so getItems
     * can return null after parse.
     */
    private List<String> parseJSONArray(JSONArray jsonarray) {
        List<String> list = null;
        if (jsonarray != null && jsonarray.length() != 0) {
            list = new ArrayList<String>();
            int count = jsonarray.length();
            for (int i = 0; i < count; i++) {
                try {
                    // An entry that getString rejects is logged and skipped, so the list can be
                    // shorter than the array.
                    String category = jsonarray.getString(i);
                    if (category != null) {
                        list.add(category);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

}
