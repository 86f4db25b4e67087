/*
 * Collects tag names from a JSON answer into a list of strings, accepting elements that are
 * objects or plain strings.
 */
package com.baidu.music.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The tag catalog: tag names ("taglist", each with "title" or "tag"; or plain strings).
 */
public class TagList extends BaseObject {
    private List<String> mItems = new ArrayList<String>();

    public List<String> getItems() {
        return mItems;
    }

    @Override
    protected void parse(JSONObject json) {
        // Looks under "taglist" first, then "tags"; with neither, the previous list is kept.
        JSONArray array = json.optJSONArray("taglist");
        if (array == null) {
            array = json.optJSONArray("tags");
        }
        if (array == null) {
            return;
        }
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            // Object elements give their title, else their tag; other elements are read as
            // strings, so ["pop", {"title":"rock"}] yields pop and rock.
            String name = o != null ? o.optString("title", o.optString("tag")) : array.optString(i);
            // Empty names are dropped, so an element with neither title nor tag adds nothing to
            // the list.
            if (name != null && name.length() > 0) {
                items.add(name);
            }
        }
        // Assigned only after the loop, so getItems sees the new list as a whole.
        mItems = items;
    }

    @Override
    public long calculateMemSize() {
        long size = 0;
        for (String s : mItems) {
            size += s == null ? 0 : s.length();
        }
        return size;
    }
}
