/*
 * Song list model holding an id, title, creation time, song count and Music list parsed from JSON.
 * The metadata comes from a nested "songlist" object when there is one, and from the top level
 * otherwise.
 */
package com.baidu.music.model;

import com.baidu.music.parser.JsonListParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Songlist extends BaseObject {
	String songlistId;
	String title;
	String createTime;
	int count;
	List<Music> songs = new ArrayList<Music>();

	public String getSonglistId() {
		return songlistId;
	}

	public String getTitle() {
		return title;
	}

	public String getCreateTime() {
		return createTime;
	}

	public int getCount() {
		return count;
	}

	public List<Music> getSongs() {
		return songs;
	}

	@Override
	public long calculateMemSize() {
		return 0;
	}

	@Override
	protected void parse(JSONObject jObject) {
		JSONObject tmpj = jObject.optJSONObject("songlist");
		// Falls back to the top-level object when "songlist" is missing or is not an object, for
		// example when it is an array.
		JSONObject tmp = tmpj == null ? jObject : tmpj;
		songlistId = tmp.optString("id");
		if (songlistId != null) {
			songlistId = songlistId.trim();
		}
		title = tmp.optString("title");
		createTime = tmp.optString("create_time");
		count = tmp.optInt("song_count");
		
		// This branch runs on key presence alone, and the parsed list replaces the empty default
		// list.
		if (jObject.has("songlist")) {
			JSONArray array = jObject.optJSONArray("songlist");
			JsonListParser<Music> parser = new JsonListParser<Music>();
			songs = parser.parseList(array, new Music());
		}

	}
}
