/*
 * Parses a song-list reply into Music objects and a total count. parse looks for the song array
 * under several keys in a fixed order, and each later step runs only while nothing has been found.
 * The exception is taginfo, which replaces both the array and the count whenever it is present.
 * The count falls back to the number of parsed songs when the reply gives none.
 */
package com.baidu.music.model;

import com.baidu.music.parser.JsonListParser;
import com.baidu.utils.CollectionUtil;
import com.baidu.utils.TextUtil;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicList extends BaseObject{

    /** the items of this list */
    public List<Music> mItems;

    private String mType;

    /**
     * The constructor does not create mItems, so it stays null until parse or setItems sets it.
     */
    public void addItem(Music item) {
        mItems.add(item);
    }
    
    /**
     * 
     * the list type.
     */
    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }
    
    /**
     * @return the items
     */
    public List<Music> getItems() {
        return mItems;
    }

    /**
     * @param items the items to set
     */
    public void setItems(List<Music> items) {
        mItems = items;
    }
    
    /** the count of the list*/
    public int mCount;
    public int getCount() {
        return mCount;
    }


    public MusicList() {

    }

    
    @Override
    public String toString() {
		return "MusicList [mErrorCode=" + mErrorCode + ", mErrorDescription=" + mErrorDescription + ", mSongLists=" + mItems + "]";
	}

    @Override
    public long calculateMemSize() {
        long size = 0;
        size += (mType == null) ? 0 : mType.length();

        // A fixed 4 stands for the int count, added to the type's length and each song's own
        // estimate.
        size += 4;// mCount

        if (!CollectionUtil.isEmpty(mItems)) {
            for (Music s : mItems) {
                size += (s == null) ? 0 : s.calculateMemSize();
            }
        }

        return size;
    }

/**
 * 解析Json数据,填充MusicList对象。
 * 
 * @param obj
 */
@Override
protected void parse(JSONObject obj) {
    // Any exception, including a non-numeric songnums, is printed and stops parsing, leaving
    // whatever was already assigned in place.
    try {
        String str = obj.optString("songnums");
        mCount = TextUtil.isEmpty(str) ? 0 : Integer.parseInt(str);

        JSONArray array = obj.optJSONArray("songlist");
        if (array == null) {
            array = obj.optJSONArray("result");
        }
        if (array == null) {
            array = obj.optJSONArray("song_list");
        }

        // taginfo对象内含count和songlist
        if (obj.has("taginfo")) {
            // This also switches obj to the taginfo object, so the billboard and result lookups
            // below search inside it.
            obj = obj.optJSONObject("taginfo");
            mCount = obj.optInt("count");
            array = obj.optJSONArray("songlist");
        }

        JSONObject billboard = null;
        if (array == null) {
            // Scans every key; if several contain billboard, the last one seen wins, and its
            // song_list is used.
            Iterator<String> itr = obj.keys();
            while (itr.hasNext()) {
                String key = itr.next();
                String contains = "billboard";
                if (!TextUtil.isEmpty(key) && key.contains(contains)) {
                    billboard = obj.optJSONObject(key);
                }
            }
            if (billboard != null) {
            	
                array = billboard.optJSONArray("song_list");
            }
        }
        
        // 列表字段在result内的songlist
        if (array == null) {
            try {
                // getJSONObject and getJSONArray throw when a key is missing; the exception is
                // caught here so the play_list attempt can run next, and total then overrides the
                // count.
                JSONObject sl = obj.getJSONObject("result");
                array = sl.getJSONArray("songlist");
                str = obj.optString("total");
                mCount = TextUtil.isEmpty(str) ? 0 : Integer.parseInt(str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        
        // 列表字段在result内的play_list
        if (array == null) {
            try {
                JSONObject sl = obj.getJSONObject("result");
                array = sl.getJSONArray("play_list");
                str = obj.optString("total");
                mCount = TextUtil.isEmpty(str) ? 0 : Integer.parseInt(str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        JsonListParser<Music> p = new JsonListParser<Music>();
        List<Music> songs = p.parseArray(array, new Music());
        // count无效时, 就设置为解析得到的个数
        if(mCount <= 0 &&  !CollectionUtil.isEmpty(songs)){
        	mCount = songs.size();
        }
        setItems(songs);
    } catch (Exception e) {
        e.printStackTrace();
    }

}
}
