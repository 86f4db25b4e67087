/*
 * Holds scene-tagged songs parsed from the "result" array into SceneSong objects by
 * JsonListParser. calculateMemSize sums each non-null song's estimate.
 */
package com.baidu.music.model;

import com.baidu.music.parser.JsonListParser;
import com.baidu.utils.CollectionUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SceneSongList extends BaseObject {
    public List<SceneSong> mSceneSongList;

	@Override
	public String toString() {
		// Prints "null" explicitly when no list has been parsed.
		return "SceneSongList [mErrorCode=" + mErrorCode + ", mErrorDescription=" + mErrorDescription
				+ ", mSceneSongList=" + (mSceneSongList == null ? "null" : mSceneSongList.toString()) + "]";
	}
	
    @Override
    public long calculateMemSize() {
        long memsize = 0;
        if (!CollectionUtil.isEmpty(mSceneSongList)) {
            for (SceneSong sceneSong : mSceneSongList) {
                if (sceneSong != null)
                    memsize += sceneSong.calculateMemSize();
            }
        }
        return memsize;
    }

    @Override
    protected void parse(JSONObject object) {
        final JSONArray contentInfos = object.optJSONArray("result");

        JsonListParser<SceneSong> jsonParser = new JsonListParser<SceneSong>();
        // Always replaces the list, also when "result" is missing and null is passed to parseList.
        mSceneSongList = jsonParser.parseList(contentInfos, new SceneSong());

    }
}
