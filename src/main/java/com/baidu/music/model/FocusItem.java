/*
 * Focus-image entry built from one JSON object: image URL, description, a numeric type and a page
 * code, with the code trimmed after reading. validate accepts only types 1 to 3, and FocusList
 * uses it to drop other entries.
 */
package com.baidu.music.model;

import org.json.JSONObject;

/**
 * 焦点图。
 */
public class FocusItem extends BaseObject {
    /** 歌手. */
    public static final int FOCUS_IMAGE_TYPE_ARTIST = 1;
    /** 专辑. */
    public static final int FOCUS_IMAGE_TYPE_ALBUM = 2;
    /** 专题. */
    public static final int FOCUS_IMAGE_TYPE_TOPIC = 3;

    public String mImageUrl;
    public String mDescription;
    // 1-歌手，2-专辑，3-专题
    public int mType;
    // 页面对应的id
    public String mCode;

    public FocusItem() {

    }

    public String toString() {
        return "FocusthisData [mImageUrl=" + mImageUrl + ", mDescription=" + mDescription
                + ", mType=" + mType + ", mCode=" + mCode + "]";
    }

    @Override
    protected void parse(JSONObject json) {
        mImageUrl = json.optString("randpic");
        mDescription = json.optString("randpic_desc");
        // A missing "type" reads as 0, which validate rejects.
        mType = json.optInt("type");
        mCode = json.optString("code");
        /**
         * sometimes mCode seems to contains spaces, it should be cleaned out.
         * */
        if (mCode != null)
            mCode = mCode.trim();
    }

    @Override
    public long calculateMemSize() {
        long size = 0L;
        size += (mImageUrl == null) ? 0 : mImageUrl.length();
        size += (mDescription == null) ? 0 : mDescription.length();
        // 4 accounts for the int mType; e.g. a 20-char URL, a 10-char description and code "42"
        // total 36.
        size += 4;
        size += ((mCode == null) ? 0 : mCode.length());
        return size;
    }

    /**
     * 目前焦点图只接受类型为歌手，专辑，专题的。
     * 
     * @return true if the type is artist, album or topic
     */
    public boolean validate() {
        // E.g. type 2 passes, while 0 or 4 fails.
        return mType >= FOCUS_IMAGE_TYPE_ARTIST && mType <= FOCUS_IMAGE_TYPE_TOPIC;
    }
}
