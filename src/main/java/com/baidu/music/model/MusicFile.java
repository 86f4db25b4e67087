/*
 * Holds one file of a song at a given bitrate, filled from JSON by parse; Music builds its file
 * list from these and reads mFileBitrate as an integer when picking a free bitrate.
 */
package com.baidu.music.model;

import com.baidu.utils.TextUtil;

import org.json.JSONObject;

/**
 * 音乐文件实体类.
 */
public class MusicFile extends BaseObject {


	public String mFileBitrate; //文件码率
	public String mFileLink;	//歌曲下载地址
	public String mFileExt;		//文件格式
	public String mIsUditionUrl;//是否是试听url
	public String mFileSize;	//文件大小
	public String mFileDuration;//文件时长
	public String mPreload;		//预加载的歌曲片段
	/**
	 * optInt reads a missing free key as 0, so such a file counts as charged.
	 */
	public int mFree;			//是否免费（0：收费；1：免费）
    public String mShowLink;
    
	@Override
	public String toString() {
		return "AudioFile [mErrorCode=" + mErrorCode + ", mErrorDescription=" + mErrorDescription + ", mFileBitrate=" + mFileBitrate
				+ ", mFileLink=" + mFileLink
				+ ", mFileExt=" + mFileExt
				+ ", mIsUditionUrl=" + mIsUditionUrl
				+ ", mFileSize=" + mFileSize
				+ ", mFileDuration=" + mFileDuration
				+ ", mPreload=" + mPreload
				+ ", mShowLink=" + mShowLink + "]";
	}

    @Override
    public long calculateMemSize() {
        // Adds up the character lengths of all eight string fields, skipping nulls.
        long size = 0;
        size += (mFileBitrate == null) ? 0 : mFileBitrate.length();
        size += (mFileLink == null) ? 0 : mFileLink.length();
        size += (mFileExt == null) ? 0 : mFileExt.length();
        size += (mIsUditionUrl == null) ? 0 : mIsUditionUrl.length();
        size += (mFileSize == null) ? 0 : mFileSize.length();
        size += (mFileDuration == null) ? 0 : mFileDuration.length();
        size += (mPreload == null) ? 0 : mPreload.length();
        size += (mShowLink == null) ? 0 : mShowLink.length();
        return size;
    }
    
/**
 * 解析Json,填充MusicFile对象
 * 
 * @param obj JSONObject
 */
@Override
protected void parse(JSONObject obj) {
    mFileBitrate = obj.optString("file_bitrate");
    mFileLink = obj.optString("file_link");
    mFileExt = obj.optString("file_extension");
    mFileSize = obj.optString("file_size");
    mFileDuration = obj.optString("file_duration");
    mIsUditionUrl = obj.optString("is_udition_url");
    mFree = obj.optInt("free");
    mPreload = obj.optString("preload");
    mShowLink = obj.optString("show_link");
}

	/**
	 * 文件是否可以免费下载
	 */
	public boolean isFreeAvailable(){
		// A non-empty download link also counts as free to get, even when mFree is 0. For example,
		// mFree 0 with a link gives true here and also true from isCharge.
		return mFree == 1 || !TextUtil.isEmpty(mFileLink); 
	}
	/**
	 * 是否付费文件
	 */
	public boolean isCharge(){
		return mFree == 0; 
	}
	
}
