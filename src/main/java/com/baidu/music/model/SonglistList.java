/*
 * Holds a page of Songlist entries parsed from the "play_list" array, with a count first taken
 * from "total".
 */
package com.baidu.music.model;

import com.baidu.music.parser.JsonListParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SonglistList extends BaseObject {
	int count;

	public int getCount() {
		return count;
	}

	public List<Songlist> getSonglists() {
		return songlists;
	}

	public SonglistList() {
		songlists = new ArrayList<Songlist>();
	}

	List<Songlist> songlists;

	@Override
	public long calculateMemSize() {
		return 0;
	}

	@Override
	protected void parse(JSONObject jObject) {
		count = jObject.optInt("total");
		if (jObject.has("play_list")) {
			
			JSONArray array = jObject.optJSONArray("play_list");
			JsonListParser<Songlist> parser = new JsonListParser<Songlist>();
			songlists = parser.parseList(array, new Songlist());
			// Overrides the "total" count with the parsed list size; for example, a total of 100
			// with 20 entries gives 20, and a null result gives 0.
			count = songlists == null ? 0 : songlists.size();
		}
	}
}
