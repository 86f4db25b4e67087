/*
 * Holds a radio channel returned by the service: its status, its channel names and a list of Music
 * tracks, filled from a JSON response by parse and sized by calculateMemSize. parse normally reads
 * a "result" object and takes tracks from its "songinfo" array and then from its "list" array.
 * When "result" is not an object, parse falls back to treating "result" itself as the track array.
 */
package com.baidu.music.model;

import com.baidu.music.parser.JsonListParser;
import com.baidu.utils.CollectionUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServRadio extends BaseObject {
    private String mStatus;
    private String mChName;
    private String mChSname;
    private List<Music> mItems;

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }

    public String getCh_name() {
        return mChName;
    }

    public void setCh_name(String ch_name) {
        this.mChName = ch_name;
    }

    public String getCh_sname() {
        return mChSname;
    }

    public void setCh_sname(String ch_sname) {
        this.mChSname = ch_sname;
    }

    public List<Music> getItems() {
        return mItems;
    }

    public void setItems(List<Music> songLists) {
        this.mItems = songLists;
    }

    @Override
    public String toString() {
        return "MusicList [mErrorCode=" + mErrorCode + ", mErrorDescription="
                + mErrorDescription + ", mStatus=" + mStatus + ", mChName="
                + mChName + ", mChSname=" + mChSname + ", mSongLists="
                + mItems + "]";
    }

    @Override
    public long calculateMemSize() {
        // The estimate is the sum of the character counts of the three strings plus each non-null
        // track's own estimate; null strings and null tracks add nothing. For example, status "ok"
        // and name "pop" with no items give 5.
        long mem = 0;
        mem += (null == mStatus) ? 0 : mStatus.length();
        mem += (null == mChName) ? 0 : mChName.length();
        mem += (null == mChSname) ? 0 : mChSname.length();

        if (!CollectionUtil.isEmpty(mItems)) {
            for (Music tmp : mItems) {
                mem += (null != tmp) ? tmp.calculateMemSize() : 0;
            }
        }

        return mem;
    }

    @Override
    protected void parse(JSONObject jObject) {
        try {
            // getJSONObject throws JSONException when "result" is missing or is not an object,
            // which sends control to the fallback in the catch block.
            JSONObject tmp = jObject.getJSONObject("result");
            mStatus = tmp.optString("status");
            mChName = tmp.optString("ch_name");
            mChSname = tmp.optString("ch_sname");
            JSONArray array = tmp.optJSONArray("songinfo");
            if (array != null) {
                JsonListParser<Music> parser = new JsonListParser<Music>();
                setItems(parser.parseList(array, new Music()));
            }

            // This array is read after "songinfo", so when both arrays exist the "list" tracks
            // replace the "songinfo" tracks.
            JSONArray latestArray = tmp.optJSONArray("list");
            if (latestArray != null) {
                JsonListParser<Music> parser = new JsonListParser<Music>();
                setItems(parser.parseList(latestArray, new Music()));
            }

        } catch (JSONException e) {
            e.printStackTrace();

            // "result" may be an array of songs instead of an object
            JSONArray array = jObject.optJSONArray("result");
            // When "result" is absent as well, the array is null and mItems keeps its previous
            // value.
            if (array != null) {
                JsonListParser<Music> parser = new JsonListParser<Music>();
                setItems(parser.parseList(array, new Music()));
            }
        }
    }
}
