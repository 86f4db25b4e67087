/*
 * Holds the SceneInfo entries that JsonListParser builds from a response's "result" array, and
 * sizes itself as the sum of their calculateMemSize values.
 */
package com.baidu.music.model;

import com.baidu.music.parser.JsonListParser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DefaultSceneList extends BaseObject {
    private static final long serialVersionUID = 1L;
    public List<SceneInfo> mSceneInfo;

    public String toString() {
        return "DefaultSceneItem [mErrorCode=" + this.mErrorCode + ", mErrorDescription="
                + this.mErrorDescription + "]";
    }

    @Override
    public long calculateMemSize() {
        long size = 0L;
        if (mSceneInfo != null) {
            for (int i = 0; i < mSceneInfo.size(); i++) {
                // Entries must be non-null here, since each is called without a check.
                size += mSceneInfo.get(i).calculateMemSize();
            }
        }
        return size;
    }

    @Override
    public void parse(JSONObject json) {
        JSONArray array = null;
        // Without a "result" key mSceneInfo keeps its previous value; with a non-array "result",
        // optJSONArray hands null to the parser.
        if (json.has("result")) {
            array = json.optJSONArray("result");

            JsonListParser<SceneInfo> parser = new JsonListParser<SceneInfo>();
            SceneInfo type = new SceneInfo();
            mSceneInfo = parser.parseArray(array, type);

        }
    }
}
