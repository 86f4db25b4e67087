/*
 * Holds one lyric-and-picture search hit read from JSON and exposes it through getters only; a
 * missing key leaves its field an empty string.
 */
package com.baidu.music.model;

import org.json.JSONObject;

/**
 * A lyric and picture search hit: the song, its lyric file link and its artist picture.
 */
public class LrcPic extends BaseObject {
    private String mSongId;
    private String mTitle;
    private String mAuthor;
    private String mLrclink;
    private String mPic;

    public String getSongId() {
        return mSongId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getAuthor() {
        return mAuthor;
    }

    public String getLrclink() {
        return mLrclink;
    }

    public String getPic() {
        return mPic;
    }

    @Override
    protected void parse(JSONObject json) {
        // The answer is read without a null check, unlike Album and Artist.
        mSongId = json.optString("song_id");
        mTitle = json.optString("title");
        mAuthor = json.optString("author");
        mLrclink = json.optString("lrclink");
        // The big picture is preferred; pic_small is used when pic_big is missing.
        mPic = json.optString("pic_big", json.optString("pic_small"));
    }

    @Override
    public long calculateMemSize() {
        // The size is just the summed string lengths, with no base term because every field is a
        // string.
        long size = 0;
        size += mSongId == null ? 0 : mSongId.length();
        size += mTitle == null ? 0 : mTitle.length();
        size += mAuthor == null ? 0 : mAuthor.length();
        size += mLrclink == null ? 0 : mLrclink.length();
        size += mPic == null ? 0 : mPic.length();
        return size;
    }
}
