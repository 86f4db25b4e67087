/*
 * Describes one radio category: parse reads its title and "cid", and the "channellist" array
 * becomes Channel objects through JsonListParser. calculateMemSize sums the two strings' lengths
 * and each non-null channel's estimate.
 */
package com.baidu.music.model;

import com.baidu.music.parser.JsonListParser;
import com.baidu.utils.CollectionUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Radio extends BaseObject {
    // 电台分类详情
    public String mTitle;
    public String mId;
    /**
     * Null until parse or setItems runs; addItem needs it set first, or it throws
     * NullPointerException.
     */
    public List<Channel> mItems;

    public void addItem(Channel channel) {
        mItems.add(channel);
    }

    public List<Channel> getItems() {
        return mItems;
    }

    public void setItems(List<Channel> items) {
        this.mItems = items;
    }

    @Override
    public String toString() {
        // The id is printed under the label mType.
        return "Radio [mErrorCode=" + mErrorCode + ", mErrorDescription="
                + mErrorDescription + ", mTitle=" + mTitle + ", mType=" + mId
                + ", mSongLists=" + mItems + "]";
    }

    @Override
    public long calculateMemSize() {
        long memsize = 0;
        memsize += mTitle == null ? 0 : mTitle.length();
        memsize += mId == null ? 0 : mId.length();
        if (!CollectionUtil.isEmpty(mItems)) {
            for (Channel channel : mItems) {
                if (channel != null)
                    memsize += channel.calculateMemSize();
            }
        }
        return memsize;
    }

    @Override
    protected void parse(JSONObject object) {
        // A missing "title" or "cid" gives an empty string from optString, not null.
        mTitle = object.optString("title");
        mId = object.optString("cid");
        final JSONArray radioInfos = object.optJSONArray("channellist");

        JsonListParser<Channel> jsonParser = new JsonListParser<Channel>();
        List<Channel> ms = jsonParser.parseList(radioInfos, new Channel());
        setItems(ms);

    }
}
