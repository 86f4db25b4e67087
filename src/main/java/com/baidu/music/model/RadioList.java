/*
 * Holds the radio categories from the "catalog" array, each parsed into a Radio by JsonListParser.
 * calculateMemSize is the sum of the non-null categories' estimates.
 */
package com.baidu.music.model;

import com.baidu.music.parser.JsonListParser;
import com.baidu.utils.CollectionUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RadioList extends BaseObject {
    /**
     * Unset until parse or setItems runs, so calling addItem before then throws
     * NullPointerException.
     */
    public List<Radio> mItems;

    public void addItem(Radio radio) {
        mItems.add(radio);
    }

    public List<Radio> getItems() {
        return mItems;
    }

    public void setItems(List<Radio> items) {
        this.mItems = items;
    }

    @Override
    public String toString() {
        return "RadioList [mErrorCode=" + mErrorCode + ", mErrorDescription="
                + mErrorDescription + ", mSongLists=" + mItems + "]";
    }

    @Override
    public long calculateMemSize() {
        long memsize = 0;
        if (!CollectionUtil.isEmpty(mItems)) {
            for (Radio radio : mItems) {
                if (radio != null)
                    memsize += radio.calculateMemSize();
            }
        }
        return memsize;
    }

    @Override
    protected void parse(JSONObject object) {
        final JSONArray radioInfos = object.optJSONArray("catalog");

        JsonListParser<Radio> jsonParser = new JsonListParser<Radio>();
        List<Radio> ms = jsonParser.parseList(radioInfos, new Radio());
        // Replaces any previous list, even when "catalog" is absent and parseList receives null.
        setItems(ms);

    }
}
