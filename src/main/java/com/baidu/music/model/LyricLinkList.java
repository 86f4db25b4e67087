/*
 * Holds a lyric-link search response: the query, the total and rn_num strings from the pages
 * object, and the LyricLink list parsed from lrcys_list. calculateMemSize adds the string lengths
 * to each non-null item's own size.
 */
package com.baidu.music.model;

import com.baidu.music.parser.JsonListParser;
import com.baidu.utils.CollectionUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LyricLinkList extends BaseObject{

	public String mQuery,mTotal,mRnNum;
	public List<LyricLink> mItems;
	
	/**
	 * mItems starts null, so addItem needs a list first from setItems or parse.
	 */
	public void addItem(LyricLink item){
		mItems.add(item);
	}
	
	public List<LyricLink> getItems(){
		return mItems;
	}
	
	public void setItems(List<LyricLink> items){
		mItems = items;
	}
	
	@Override
	public long calculateMemSize() {
		long result = 0;
		result += mQuery == null ? 0 : mQuery.length();
		result += mTotal == null ? 0 : mTotal.length();
		result += mRnNum == null ? 0 : mRnNum.length();
		if (!CollectionUtil.isEmpty(mItems)) {
			for (LyricLink item : mItems) {
				if (item != null) {
					result += item.calculateMemSize();
				}
			}
		}
		return result;
	}

	@Override
	protected void parse(JSONObject jSONObject) {
		mQuery = jSONObject.optString("query");

		JSONObject object = jSONObject.optJSONObject("pages");
		// Without pages, mTotal and mRnNum keep their earlier values.
		if (object != null) {
			mTotal = object.optString("total");
			mRnNum = object.optString("rn_num");
		}

		JSONArray jArray = jSONObject.optJSONArray("lrcys_list");
		JsonListParser<LyricLink> parser = new JsonListParser<LyricLink>();
		setItems(parser.parseList(jArray, new LyricLink()));
	}

}
