/*
 * Holds the TopList entries parsed from a response's "bill_list" array. The list is reachable
 * through getItems and can be extended through addItem, and its size estimate is the sum of the
 * entries' estimates.
 */
package com.baidu.music.model;

import com.baidu.music.parser.JsonListParser;
import com.baidu.utils.CollectionUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopLists extends BaseObject{
    public List<TopList> mItems;

	public void setItems(List<TopList> mItems) {
		this.mItems = mItems;
	}

	public void addItem(TopList gd){
	    // The entry is skipped silently while no list has been set.
	    if(mItems != null) {
	        mItems.add(gd);
	    }
	}
	
	public List<TopList> getItems(){
	    return mItems;
	}
	
	@Override
    public String toString() {
        return "TopLists [mErrorCode=" + mErrorCode + ", mErrorDescription="
                + mErrorDescription + ", mSongLists=" + mItems + "]";
    }
	
    @Override
    public long calculateMemSize() {
        long mem = 0;

        // A null or empty list counts as 0, and null entries add nothing.
        if(!CollectionUtil.isEmpty(mItems)){
            for (TopList gd: mItems) {
                mem += (null == gd) ? 0 : gd.calculateMemSize();
            }
        }

        return mem;
    }

    @Override
    protected void parse(JSONObject jObject) {
        JSONArray mArray = jObject.optJSONArray("bill_list");
        JsonListParser<TopList> parser = new JsonListParser<TopList>();
        setItems(parser.parseList(mArray,new TopList()));
    }
}
