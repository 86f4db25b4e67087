/*
 * Holds the LrcPic entries that JsonListParser builds from the songinfo array inside a response's
 * result object.
 */
package com.baidu.music.model;

import com.baidu.music.parser.JsonListParser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LrcPicList extends BaseObject {

    private List<LrcPic> mItems;

    public List<LrcPic> getItems() {
        return mItems;
    }

    private void setItems(List<LrcPic> items) {
        mItems = items;
    }


	@Override
	public long calculateMemSize() {
		return 0;
	}

	@Override
	protected void parse(JSONObject jSONObject) {
        try {
            // getJSONObject throws when result is missing, and the catch below then leaves mItems
            // as it was; optJSONArray gives null when songinfo is missing.
            JSONArray jArray = jSONObject.getJSONObject("result").optJSONArray("songinfo");
            JsonListParser<LrcPic> parser = new JsonListParser<LrcPic>();
            setItems(parser.parseList(jArray, new LrcPic()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

	}

}
