/*
 * Holds one description entry's id, content and type strings, read from the JSON keys of the same
 * names; missing keys become empty strings.
 */
package com.baidu.music.model;

import org.json.JSONObject;

/**
 * 排行榜细节描述
 *
 */
public class TopListDescription extends BaseObject {

	public String id;
	public String content;
	public String type;

	
	@Override
	public String toString() {
		return "TopListDescription [id=" + id + ", content=" + content
				+ ", type=" + type + "]";
	}

	@Override
	public long calculateMemSize() {
		// The estimate is the total character count of the three strings, with null strings
		// counting zero.
		long mem = 0;
		mem += (null == id) ? 0 : id.length();
		mem += (null == content) ? 0 : content.length();
		mem += (null == type) ? 0 : type.length();
		return mem;
	}

	@Override
	protected void parse(JSONObject jObject) {
		id = jObject.optString("id");
		content = jObject.optString("content");
		type = jObject.optString("type");
		
	}
}
