/*
 * Holds the bill id, name, in_cata and is_artist strings of one entry, each read straight from the
 * JSON key of the same meaning. Missing keys become empty strings through optString.
 */
package com.baidu.music.model;

import org.json.JSONObject;

/**
 * 排行榜细节
 *
 */
public class TopList extends BaseObject{
	public String mBillId;
	public String mName;
	public String mInCata;
	public String mIsArtist;

	@Override
	public String toString() {
		return "TopList [mErrorCode=" + mErrorCode + ", mErrorDescription="
				+ mErrorDescription + ", mBillId=" + mBillId + ", mName="
				+ mName + ", mInCata=" + mInCata + ", mIsArtist=" + mIsArtist
				+ "]";
	}

	@Override
	public long calculateMemSize() {
		// Sums the character counts of the four strings; for example, bill id "2" and name "new"
		// give 4 when the other two strings are empty.
		long mem = 0;
		mem += (null == mBillId) ? 0 : mBillId.length();
		mem += (null == mName) ? 0 : mName.length();
		mem += (null == mInCata) ? 0 : mInCata.length();
		mem += (null == mIsArtist) ? 0 : mIsArtist.length();
		return mem;
	}

	@Override
	protected void parse(JSONObject jObject) {
		mBillId = jObject.optString("bill_id");
		mName = jObject.optString("name");
		mInCata = jObject.optString("in_cata");
		mIsArtist = jObject.optString("is_artist");
	}
	
}
