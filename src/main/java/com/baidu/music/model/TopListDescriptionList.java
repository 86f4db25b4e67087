/*
 * Wraps the list of TopListDescription entries parsed from the "desc" array of a response and sums
 * their size estimates.
 */
package com.baidu.music.model;

import com.baidu.music.parser.JsonListParser;
import com.baidu.utils.CollectionUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopListDescriptionList extends BaseObject{
	
	/**
	 * 描述列表
	 */
	public List<TopListDescription> mItems;
	
	/**
	 * 设置描述列表
	 * @param Items
	 */
	public void setItems(List<TopListDescription> Items) {
		mItems = Items;
	}
	
	/**
	 * 添加描述
	 * @param music
	 */
	public void addItem(TopListDescription music) {
		// Requires mItems to be non-null, which means parse or setItems must have run first.
		mItems.add(music);
	}
	
	/**
	 * 获取描述列表
	 * @return
	 */
	public List<TopListDescription> getItems() {
		return mItems;
	}

	@Override
	public String toString() {
		return "TopListDescriptionList [mSongLists=" + mItems + "]";
	}
	
	@Override
	public long calculateMemSize() {
		
		long mem = 0;
		// A null or empty list yields 0, and null entries are skipped.
		if(!CollectionUtil.isEmpty(mItems)){
			for (TopListDescription gd: mItems) {
				mem += (null == gd) ? 0 : gd.calculateMemSize();
			}
		}
		return mem;
	}

	@Override
	protected void parse(JSONObject jObject) {
		JSONArray mArray = jObject.optJSONArray("desc");
		JsonListParser<TopListDescription> parser = new JsonListParser<TopListDescription>();
		// Replaces any earlier list with whatever parseList returns for the "desc" array;
		// optJSONArray gives null when that key is absent.
		setItems(parser.parseList(mArray,new TopListDescription()));
		
	}
}
