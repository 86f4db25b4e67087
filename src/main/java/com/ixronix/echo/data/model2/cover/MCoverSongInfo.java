/*
 * Describes a song offered for covering: accompaniment and original-vocal sources, lyrics, cover
 * art, size and duration text, and paths of recorded audio and video. Identity rests on songs_id:
 * when it is non-empty, equals and hashCode look at it alone; otherwise equals falls back to the
 * superclass. duration is stored as text and converted to milliseconds only when asked. coverAble
 * reads the statu flag, and instances can be cloned.
 */
package com.ixronix.echo.data.model2.cover;

import android.text.TextUtils;

import com.ixronix.android.data.model.BaseModel;

/**
 * 翻唱歌曲的信息
 * 
 */
public class MCoverSongInfo extends BaseModel implements Cloneable {
	
	/**
	 * Starts as "1" until the setter replaces it.
	 */
	private String is_recording_id="1";

	public String getIs_recording_id() {
		return is_recording_id;
	}

	public void setIs_recording_id(String is_recording_id) {
		this.is_recording_id = is_recording_id;
	}

	public String getCamp_id() {
		return camp_id;
	}

	public void setCamp_id(String camp_id) {
		this.camp_id = camp_id;
	}

	public String getRecordAudioFilePath() {
		return recordAudioFilePath;
	}

	public void setRecordAudioFilePath(String source) {
		this.recordAudioFilePath = source;
	}

	public void setRecordVideoFilePath(String source) {
		this.recordVideoFilePath = source;
	}

	public String getOriginRecordVideoFilePath() {
		return originRecordVideoFilePath;
	}

	public void setOriginRecordVideoFilePath(String originRecordVideoFilePath){
		this.originRecordVideoFilePath=originRecordVideoFilePath;
	}
	
	public String getRecordVideoFilePath(){
		return recordVideoFilePath;
	}
	
	public void setOriginRecordAudioFilePath(String originRecordAudioFilePath) {
		this.originRecordAudioFilePath = originRecordAudioFilePath;
	}

	public String getOriginRecordAudioFilePath() {
		return originRecordAudioFilePath;
	}

	public String getAccompany() {
		return accompany;
	}
	
	/**
	 * TextUtils.isEmpty treats both null and "" as empty, so this is true only for a non-empty
	 * accompany string. haveOriginalSingSouce applies the same test to original_sing.
	 */
	public boolean haveAccompanySouce() {
		return !TextUtils.isEmpty(accompany);
	}
	
	public boolean haveOriginalSingSouce() {
		return !TextUtils.isEmpty(original_sing);
	}

	public void setAccompany(String url) {
		this.accompany = url;
	}

	public String getLyrics() {
		return lyrics;
	}

	public void setLyrics(String lyrics) {
		this.lyrics = lyrics;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getOriginal_sing() {
		return original_sing;
	}

	public void setOriginal_sing(String original_sing) {
		this.original_sing = original_sing;
	}

	public String getSize_str() {
		return size_str;
	}

	public void setSize_str(String size_str) {
		this.size_str = size_str;
	}

	public String getDuration() {
		return duration;
	}

	/**
	 * Parses duration as a decimal number, multiplies by 1000 and truncates toward zero: "3.5"
	 * gives 3500 and "2.0004" gives 2000. duration must hold numeric text, since Float.valueOf
	 * throws on null or non-numeric input.
	 */
	public long getDuration_mills() {
		return (long) (Float.valueOf(duration) * 1000);
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	/**
	 * Stores the decimal text of the int, so 215 is kept as "215" and getDuration_mills then
	 * returns 215000.
	 */
	public void setDuration(int duration) {
		this.duration = String.valueOf(duration);
	}

	public String getDuration_str() {
		return duration_str;
	}

	public void setDuration_str(String duration_str) {
		this.duration_str = duration_str;
	}

	public String getSongs_id() {
		return songs_id;
	}

	public void setSongs_id(String songs_id) {
		this.songs_id = songs_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	/**
	 * Delegates to the superclass clone. Declaring Cloneable on this class lets Object.clone copy
	 * it.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * With a non-empty songs_id, hashes songs_id alone to match equals; otherwise sums the hashes
	 * of accompany, original_sing, lyrics and songs_id, a null songs_id hashing as the text "null"
	 * through the string concatenation.
	 */
	@Override
	public int hashCode() {
		if (!TextUtils.isEmpty(songs_id)) {
			return songs_id.hashCode();
		}
		// The sum is plain int arithmetic, so it wraps on overflow, which still yields a usable
		// hash.
		return (accompany == null ? 0 : accompany.hashCode())
				+ (original_sing == null ? 0 : original_sing.hashCode())
				+ (lyrics == null ? 0 : lyrics.hashCode())
				+ (("" + songs_id).hashCode());
	}

	@Override
	public boolean equals(Object o) {
		// With a non-empty songs_id, any MCoverSongInfo with the same songs_id is equal, whatever
		// its other fields hold.
		if (!TextUtils.isEmpty(songs_id) && o instanceof MCoverSongInfo) {
			return songs_id.equals(((MCoverSongInfo) o).songs_id);
		} else {
			return super.equals(o);
		}
	}

	public String getStatu() {
		return statu;
	}

	/**
	 * Writes the statu field that getStatu and coverAble read.
	 */
	public void setStatus(String s){
		statu=s;
	}
	
	/**
	 * True only when statu is exactly "1". statu must be set first, since equals is called on it.
	 */
	public boolean coverAble() {
		return statu.equals("1");
	}

	/**
	 * Status text that coverAble compares with "1".
	 */
	private String statu;
	/**
	 * 主唱人的名字
	 */
	private String artist;
	/**
	 * 歌曲的名字
	 */
	private String name;
	/**
	 * 歌曲id
	 */
	private String songs_id;
	/**
	 * 伴奏文件资源地址
	 */
	private String accompany;

	/**
	 * 原唱文件的资源地址
	 */
	private String original_sing;

	/**
	 * 歌词
	 */
	private String lyrics;

	/**
	 * 专辑的封面
	 */
	private String icon;

	/**
	 * 文件的大小
	 */
	private String size_str;
	/**
	 * 歌曲的时长
	 */
	private String duration;

	/**
	 * 格式化好了的歌曲时长
	 */
	private String duration_str;

	// 录制的清唱音频文件路径
	private String recordAudioFilePath;
	/**
	 * Recording paths kept alongside recordAudioFilePath. Each has its own getter and setter, and
	 * equals and hashCode read none of them.
	 */
	private String recordVideoFilePath;
	private String originRecordVideoFilePath;
	private String originRecordAudioFilePath;

	/**
	 * Plain field, not part of equals or hashCode.
	 */
	private String camp_id;

}
