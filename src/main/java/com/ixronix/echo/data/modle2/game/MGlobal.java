/*
 * Holds global settings as plain values: background music, gold and share reward values, share
 * text and picture, three speed levels and an encryption switch. Every setting except
 * use_encryption is a String. Callers must parse any numeric ones and handle null or malformed
 * text themselves.
 */
package com.ixronix.echo.data.modle2.game;

import com.garvobex.utils.BaseModel;

public class MGlobal extends BaseModel {

	private String bg_music;// 游戏页面背景音乐，地址
	/**
	 * Spelled glod_value as it stands. It is kept as text, so a caller converting points to coins
	 * must parse it first and deal with a null or non-numeric value.
	 */
	private String glod_value;// 获得一金币的积分
	/**
	 * Also text, not a number, so a caller applying the percentage has to parse it and settle how
	 * to treat a missing value.
	 */
	private String share_free_value;// 奖励百分比
	private String share_text;
	private String share_pic;
	private String speed_level_1;// 速度等级1
	private String speed_level_2;// 速度等级2
	private String speed_level_3;// 速度等级3
	/**
	 * Defaults to 0 when never set, which by the comment here means encrypted score submission is
	 * off.
	 */
	private int use_encryption;// 是否开启加密提交分数，1表示开启

	
	public int getUse_encryption() {
		return use_encryption;
	}

	public void setUse_encryption(int use_encryption) {
		this.use_encryption = use_encryption;
	}

	public String getBg_music() {
		return bg_music;
	}

	public void setBg_music(String bg_music) {
		this.bg_music = bg_music;
	}

	public String getGlod_value() {
		return glod_value;
	}

	public void setGlod_value(String glod_value) {
		this.glod_value = glod_value;
	}

	public String getShare_free_value() {
		return share_free_value;
	}

	public void setShare_free_value(String share_free_value) {
		this.share_free_value = share_free_value;
	}

	public String getSpeed_level_1() {
		return speed_level_1;
	}

	public void setSpeed_level_1(String speed_level_1) {
		this.speed_level_1 = speed_level_1;
	}

	public String getSpeed_level_2() {
		return speed_level_2;
	}

	public void setSpeed_level_2(String speed_level_2) {
		this.speed_level_2 = speed_level_2;
	}

	public String getSpeed_level_3() {
		return speed_level_3;
	}

	public void setSpeed_level_3(String speed_level_3) {
		this.speed_level_3 = speed_level_3;
	}

	public String getShare_text() {
		return share_text;
	}

	public void setShare_text(String share_text) {
		this.share_text = share_text;
	}

	public String getShare_pic() {
		return share_pic;
	}

	public void setShare_pic(String share_pic) {
		this.share_pic = share_pic;
	}
	
	
	

}
