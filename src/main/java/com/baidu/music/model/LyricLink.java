/*
 * Holds one lyric download entry filled from the song, singer and lrclink keys, each read with
 * optString.
 */
package com.baidu.music.model;

import org.json.JSONObject;

/**
 * Class: LyricLink     
 * Function： 歌词下载链接
 *
 */
public class LyricLink extends BaseObject{
	public String mTitle;
	public String mArtist;
	public String mLyricLink;

	@Override
	public long calculateMemSize() {
		// Sums the three strings' lengths, counting null as 0.
		long result = 0;
		result += mTitle == null ? 0 : mTitle.length();
		result += mArtist == null ? 0 : mArtist.length();
		result += mLyricLink == null ? 0 : mLyricLink.length();
		return result;
	}

	@Override
	protected void parse(JSONObject jSONObject) {
		mTitle = jSONObject.optString("song");
		mArtist = jSONObject.optString("singer");
		mLyricLink = jSONObject.optString("lrclink");

	}

}
