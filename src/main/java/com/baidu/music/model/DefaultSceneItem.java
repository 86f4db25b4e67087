/*
 * Scene-id list read from the "result" array of a response, each element cast to Integer;
 * calculateMemSize charges a flat 16 per entry, so three ids give 48.
 */
package com.baidu.music.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DefaultSceneItem extends BaseObject {
    private static final int INTEGER_SIZE = 16;
    public List<Integer> mSceneList;

    public String toString() {
        return "DefaultSceneItem [mErrorCode=" + this.mErrorCode + ", mErrorDescription="
                + this.mErrorDescription + ",mSceneList=" + mSceneList.toString() + "]";
    }

    @Override
    public long calculateMemSize() {
        long size = 0L;
        if (mSceneList != null) {
            for (int i = 0; i < mSceneList.size(); i++) {
                size += INTEGER_SIZE;
            }
        }
        return size;
    }

    @Override
    protected void parse(JSONObject json) {
        // Rebuilt on every parse, so a response without a "result" array leaves an empty list
        // rather than old ids.
        mSceneList = new ArrayList<Integer>();
        JSONArray array = json.optJSONArray("result");
        boolean b = array != null && array.length() != 0;
        if (b) {
            for (int i = 0; i < array.length(); i++) {
                // An element that is not an Integer throws ClassCastException, which
                // BaseObject.parse catches, keeping the ids read so far.
                mSceneList.add((Integer) array.opt(i));
            }
        }
    }
}
