/*
 * Holds the songs of one scene, read from the "songlist" array, which may sit under a "result" key
 * or at the top level. JsonListParser builds the Music items, and calculateMemSize sums their
 * estimates.
 */
package com.baidu.music.model;

import com.baidu.music.parser.JsonListParser;
import com.baidu.music.util.LogUtil;
import com.baidu.utils.CollectionUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Scene extends BaseObject {
    /**
     * Null until parse finds "songlist" or setItems is called; addItem needs it set first.
     */
    public List<Music> mItems;

    public void addItem(Music music) {
        mItems.add(music);
    }

    public List<Music> getItems() {
        return mItems;
    }

    public void setItems(List<Music> items) {
        this.mItems = items;
    }

    @Override
    public String toString() {
        return "Scene [mErrorCode=" + mErrorCode + ", mErrorDescription="
                + mErrorDescription + ", mSongLists=" + mItems + "]";
    }

    @Override
    public long calculateMemSize() {
        long memsize = 0;
        if (!CollectionUtil.isEmpty(mItems)) {
            for (Music music : mItems) {
                LogUtil.d("caculateMemSize in Channel...music : " + music);
                if (music != null)
                    memsize += music.calculateMemSize();
            }
        }
        return memsize;
    }

    @Override
    protected void parse(JSONObject object) {
        // Here the unwrap is chosen by the key being present, not by its value being an object.
        if(object.has("result")){
            object = object.optJSONObject("result");
        }
        // Without "songlist" the current items stay as they were.
        if (object.has("songlist")) {
            final JSONArray radioInfos = object.optJSONArray("songlist");

            JsonListParser<Music> jsonParser = new JsonListParser<Music>();
            List<Music> ms = jsonParser.parseList(radioInfos, new Music());
            setItems(ms);
        }
    }

}
