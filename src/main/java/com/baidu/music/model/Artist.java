/*
 * Reads an artist from several JSON shapes by pairing most fields with a fallback key, and gives a
 * rough size from the lengths of its strings.
 */
package com.baidu.music.model;

import org.json.JSONObject;

/**
 * An artist: id, name, pictures and counts (from artist info, search and artist lists).
 */
public class Artist extends BaseObject {
    public String mId;
    public String mUid;
    public String mName;
    public String mAvatarSmall;
    public String mAvatarBig;
    public String mCountry;
    public String mIntro;
    public int mSongsTotal;
    public int mAlbumsTotal;

    @Override
    protected void parse(JSONObject json) {
        // A null answer leaves every field unchanged.
        if (json == null) {
            return;
        }
        // With no artist_id the ting_uid serves as the id as well, so mId and mUid can be equal.
        mId = json.optString("artist_id", json.optString("ting_uid"));
        mUid = json.optString("ting_uid");
        mName = json.optString("name", json.optString("author"));
        // The small avatar falls back to the middle one, and the big avatar to avatar_s500.
        mAvatarSmall = json.optString("avatar_small", json.optString("avatar_middle"));
        mAvatarBig = json.optString("avatar_big", json.optString("avatar_s500"));
        mCountry = json.optString("country");
        mIntro = json.optString("intro");
        mSongsTotal = json.optInt("songs_total");
        mAlbumsTotal = json.optInt("albums_total");
    }

    @Override
    public long calculateMemSize() {
        // The base 8 covers the two int counts; each non-null string adds its length.
        long size = 8;
        size += mId == null ? 0 : mId.length();
        size += mUid == null ? 0 : mUid.length();
        size += mName == null ? 0 : mName.length();
        size += mAvatarSmall == null ? 0 : mAvatarSmall.length();
        size += mAvatarBig == null ? 0 : mAvatarBig.length();
        size += mCountry == null ? 0 : mCountry.length();
        size += mIntro == null ? 0 : mIntro.length();
        return size;
    }

    @Override
    public String toString() {
        return "Artist [mId=" + mId + ", mName=" + mName + "]";
    }
}
