/*
 * Mutable record of one download: source URL and digest, track metadata, where the file is saved,
 * byte progress, status codes, and the DownloadThread working on it. Fields are public and read or
 * written directly by other code. update and the long constructor fill the same core set, and the
 * getters only return fields without computing anything.
 */
package com.baidu.music.model;

import com.baidu.music.download.DownloadThread;

public class DownloadEntry {

    public int mId;
    public String mUrl;
    public String mUrlDigest;
    public String mTrackTitle;
    public String mArtist;
    public String mAlbum;

    public String mArtistAvatar;
    public String mLyricUrl;

    public long mMusicId;
    public String bitrate; // 音乐品质

    public boolean mIsHD; // 是否是高品质
    public boolean mIsLossless; // 此为true时，高品质已经被忽略
    public String mMusicVersion;

    public String mSavePath;
    public String mFileName;
    public String mSaveName;
    public String mPostFix;
    public long mLastMod;
    public long mAddedTime;

    public int mVisibility;
    /** 文件是否已经存在. */
    public boolean isExist;
    public boolean mMediaScanned;
    public int mUserAction;
    public int mDownloadStatus;
    public long mTotalBytes;
    public long mCurrentBytes;
    /**
     * Starts at 700; no method in this class changes it.
     */
    public int mNotifiedStatus = 700;
    /**
     * volatile so a flag set on one thread is seen by others without locking.
     */
    public volatile boolean mHasActiveThread = false;
    public DownloadThread mDownloadThread = null;

    /**
     * Set only by direct field access; getFullPath returns it as is and does not join mSavePath
     * and mFileName.
     */
    public String mData; // 完整路径
    public boolean isPending = false;
    public boolean isRunning = false;

    /**
     * Refreshes the entry in place with the values the long constructor takes, except bitrate,
     * which keeps its old value; mData, mIsHD, mIsLossless, mMusicVersion and isExist are also
     * left untouched.
     */
    public void update(int id, String url, String urlDigest, String title, String artist,
            String album, String artistAvatar, String LyUrl, String savePath, String fileName,
            String saveName, String postFix, long addedTime, long lastMod, int visibility,
            int userAction, int status, long totalBytes, long currentBytes, boolean mediaScanned,
            long musicId) {
        mId = id;
        mUrl = url;
        mUrlDigest = urlDigest;
        mTrackTitle = title;
        mArtist = artist;
        mAlbum = album;

        mArtistAvatar = artistAvatar;
        mLyricUrl = LyUrl;

        mSavePath = savePath;
        mFileName = fileName;
        mSaveName = saveName;
        mPostFix = postFix;

        mLastMod = lastMod;
        mAddedTime = addedTime;
        mVisibility = visibility;
        mUserAction = userAction;
        mDownloadStatus = status;
        mTotalBytes = totalBytes;
        mCurrentBytes = currentBytes;
        mMediaScanned = mediaScanned;

        mMusicId = musicId;
    }

    public DownloadEntry() {

    }

    /**
     * The fields it skips (mData, mIsHD, mIsLossless, mMusicVersion, isExist, mDownloadThread)
     * keep their defaults until set directly.
     */
    public DownloadEntry(int id, String url, String urlDigest, String title, String artist,
            String album, String artistAvatar, String LyUrl, String savePath, String fileName,
            String saveName, String postFix, long addedTime, long lastMod, int visibility,
            int userAction, int status, long totalBytes, long currentBytes, boolean mediaScanned,
            long musicId, String bitrate) {
        mId = id;
        mUrl = url;
        mUrlDigest = urlDigest;
        mTrackTitle = title;
        mArtist = artist;
        mAlbum = album;

        mArtistAvatar = artistAvatar;
        mLyricUrl = LyUrl;

        mSavePath = savePath;
        mFileName = fileName;
        mSaveName = saveName;
        mPostFix = postFix;

        mLastMod = lastMod;
        mAddedTime = addedTime;
        mVisibility = visibility;
        mUserAction = userAction;
        mDownloadStatus = status;
        mTotalBytes = totalBytes;
        mCurrentBytes = currentBytes;
        mMediaScanned = mediaScanned;

        mMusicId = musicId;

        this.bitrate = bitrate;
    }

    public String getTrackTitle() {
        return mTrackTitle;
    }

    public String getAlbum() {
        return mAlbum;
    }

    public String getArtist() {
        return mArtist;
    }

    public String getFileName() {
        return mFileName;
    }

    public String getSavePath() {
        return mSavePath;
    }

    public String getFullPath() {
        return mData;
    }

    public String getPostFix() {
        return mPostFix;
    }

    public int getDownloadStatus() {
        return mDownloadStatus;
    }

    public long getMusicId() {
        return mMusicId;
    }

    /** 是否是高品质. */
    public boolean isHD() {
        return mIsHD;
    }

    /** 此为true时，高品质已经被忽略. */
    public boolean isLossless() {
        return mIsLossless;
    }

    public String getMusicVersion() {
        return mMusicVersion;
    }

    public String getLyricUrl() {
        return mLyricUrl;
    }

    public long getTotalBytes() {
        return mTotalBytes;
    }

    /**
     * Read with getTotalBytes for progress; e.g. 2,500,000 of 5,000,000 bytes is 50%.
     */
    public long getCurrentBytes() {
        return mCurrentBytes;
    }

    public String getBitrate() {
        return bitrate;
    }

    public String getArtistAvatar() {
        return mArtistAvatar;
    }

    @Override
    public String toString() {
        // Some labels differ from the field names: mUserAction prints as mControl, mArtistAvatar
        // as mSingerImg, mMusicId as mSongId and mMusicVersion as mSongVersion; bitrate, mIsHD and
        // mIsLossless are not printed.
        return "DownloadInfo [mId=" + mId + ", mUrl=" + mUrl + ", mUrlDigest=" + mUrlDigest
                + ", mTrackTitle=" + mTrackTitle + ", mAlbum=" + mAlbum + ", mArtist=" + mArtist
                + ", mSingerImg=" + mArtistAvatar + ", mLyricUrl=" + mLyricUrl + ", mFileName="
                + mFileName + ", mSavePath=" + mSavePath + ", mSaveName=" + mSaveName
                + ", mPostFix=" + mPostFix + ", isExist=" + isExist + ", mAddedTime=" + mAddedTime
                + ", mLastMod=" + mLastMod + ", mVisibility=" + mVisibility + ", mControl="
                + mUserAction + ", mStatus=" + mDownloadStatus + ", mTotalBytes=" + mTotalBytes
                + ", mCurrentBytes=" + mCurrentBytes + ", mMediaScanned=" + mMediaScanned
                + ", mHasActiveThread=" + mHasActiveThread + ", mData=" + mData + ", mSongId="
                + mMusicId + ", mSongVersion=" + mMusicVersion + ", mDownloadThread="
                + mDownloadThread + "]";
    }
}
