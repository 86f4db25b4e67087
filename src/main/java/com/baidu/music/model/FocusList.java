/*
 * Focus-image list parsed from a response's "pic" array into FocusItem entries, after which
 * entries whose type fails FocusItem.validate are removed, so the list holds only the accepted
 * kinds plus any null entries.
 */
package com.baidu.music.model;

import com.baidu.music.parser.JsonListParser;
import com.baidu.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FocusList extends BaseObject {

    /**
     * Starts as an empty list, but setItems can replace it with null, which size and validate
     * handle.
     */
    public List<FocusItem> mItems = new ArrayList<FocusItem>();

    public FocusList() {
    }

    public void addItem(FocusItem m) {
        mItems.add(m);
    }

    public void setItems(List<FocusItem> items) {
        this.mItems = items;
    }

    public List<FocusItem> getItems() {
        return mItems;
    }

    public int size() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    protected void parse(JSONObject json) {
        JSONArray array = null;
        array = json.optJSONArray("pic");
        JsonListParser<FocusItem> parser = new JsonListParser<FocusItem>();
        FocusItem type = new FocusItem();
        setItems(parser.parseArray(array, type));
        // Runs after setItems so filtering applies to the list just parsed; it removes through the
        // iterator, so the list from the parser must support removal.
        validate();
    }

    /**
     * 对返回的焦点图进行check，那些类型不符合规范的移除掉。如果存在这种情况则直接移除掉
     */
    private void validate() {
        if (mItems != null) {
            for (Iterator<FocusItem> it = mItems.iterator(); it.hasNext();) {
                FocusItem item = it.next();
                if (item != null && !item.validate()) {
                    it.remove();
                }
            }
        }
    }

    public String toString() {
        return "TopicList [mErrorCode=" + this.mErrorCode + ", mErrorDescription="
                + this.mErrorDescription + ", mSongLists=" + mItems + "]";
    }

    @Override
    public long calculateMemSize() {
        long size = 0L;
        if (!CollectionUtil.isEmpty(mItems)) {
            for (FocusItem m : mItems) {
                // Null entries count as 0.
                size += (m == null) ? 0 : m.calculateMemSize();
            }
        }
        return size;
    }
}
