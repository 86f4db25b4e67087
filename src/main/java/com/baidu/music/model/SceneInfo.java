/*
 * Reads one scene's strings from JSON and gives its size as the sum of their lengths.
 */
package com.baidu.music.model;

import org.json.JSONObject;

/**
 * A listening scene (such as "running"): id, name, description and icon.
 */
public class SceneInfo extends BaseObject {
    public String mSceneId;
    public String mSceneName;
    public String mSceneDesc;
    public String mIconAndroid;
    public String mBgPic;

    @Override
    protected void parse(JSONObject json) {
        mSceneId = json.optString("scene_id");
        mSceneName = json.optString("scene_name");
        mSceneDesc = json.optString("scene_desc");
        mIconAndroid = json.optString("icon_android");
        // The Android background picture is preferred, with the generic bgpic key as the fallback.
        mBgPic = json.optString("bgpic_android", json.optString("bgpic"));
    }

    @Override
    public long calculateMemSize() {
        // No base term is added: every field is a string, and a null one counts as 0.
        long size = 0;
        size += mSceneId == null ? 0 : mSceneId.length();
        size += mSceneName == null ? 0 : mSceneName.length();
        size += mSceneDesc == null ? 0 : mSceneDesc.length();
        size += mIconAndroid == null ? 0 : mIconAndroid.length();
        size += mBgPic == null ? 0 : mBgPic.length();
        return size;
    }
}
