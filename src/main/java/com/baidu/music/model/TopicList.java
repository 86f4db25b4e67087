/*
 * Holds a page of Topic song lists parsed from the "albumList" array together with the total
 * count. The count is kept as the raw "total" string and is converted to an int only in getCount.
 * calculateMemSize adds that string's length to each topic's estimate.
 */
package com.baidu.music.model;

import com.baidu.music.parser.JsonListParser;
import com.baidu.utils.CollectionUtil;
import com.baidu.utils.TextUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicList extends BaseObject {

    /**
     * 歌单列表
     */
    public List<Topic> mItems;
    /**
     * 总条数
     */
    public String mCount;

    /**
     * add topic into this list
     * 
     * @param topic
     */
    public void addItem(Topic topic) {
        // mItems must be non-null, which means parse or setItems must have run first.
        mItems.add(topic);
    }

    /**
     * get topic list
     * 
     * @return
     */
    public List<Topic> getItems() {
        return mItems;
    }

    /**
     * 获取总条数
     * 
     * @return
     */
    public int getCount() {
        // An empty or null string gives 0, and "25" gives 25; a non-numeric string makes parseInt
        // throw NumberFormatException.
        return TextUtil.isEmpty(mCount) ? 0 : Integer.parseInt(mCount);
    }

    /**
     * 设置歌单列表
     * 
     * @param items
     */
    public void setItems(List<Topic> items) {
        mItems = items;
    }

    @Override
    public String toString() {
        return "TopicList [mErrorCode=" + mErrorCode + ", mErrorDescription="
                + mErrorDescription + ", mTotalCount=" + mCount
                + ", mSongLists=" + mItems + "]";
    }

    @Override
    public long calculateMemSize() {
        long mem = 0;
        mem += (null == mCount) ? 0 : mCount.length();
        if (!CollectionUtil.isEmpty(mItems)) {
            for (Topic tmp : mItems) {
                mem += (null != tmp) ? tmp.calculateMemSize() : 0;
            }
        }

        return mem;
    }

    @Override
    protected void parse(JSONObject jObject) {
        JSONArray items = jObject.optJSONArray("albumList");
        JsonListParser<Topic> parser = new JsonListParser<Topic>();
        setItems(parser.parseList(items, new Topic()));
        // optString yields "" when "total" is missing, and getCount maps that to 0.
        mCount = jObject.optString("total");
    }

}
