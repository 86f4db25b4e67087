/*
 * Holds a stage's display and sound settings: a sound_cost int, welcome and game background
 * images, four color strings, a click audio address, a name, an image source and a list of URLs to
 * preload. Colors are raw strings with no format check here, so parsing and validating them is
 * left to whoever reads them.
 */
package com.ixronix.echo.data.modle2.game;

import com.garvobex.utils.BaseModel;

import java.util.ArrayList;

public class MStageCost extends BaseModel {

	/**
	 * The only numeric field; it is 0 when never set, so an unset cost cannot be told apart from a
	 * cost of zero.
	 */
	private int sound_cost;

	private String welcome_img;// 加载界面
	private String beat_img;// 游戏界面背景图片
	private String block_color;// 块的颜色
	private String text_color;// 数字的颜色
	private String block_effect_color;// 块被消除颜色
	private String line_effect_color;// 消除线的颜色
	private String click_audio;// 音效地址
	private String name;//歌名

	private String source;// 图片来源
	
	/**
	 * Declared as ArrayList rather than List, so setUrls only accepts an ArrayList. The reference
	 * is stored and returned without copying, so edits a caller makes to the list show here. It is
	 * null when never set.
	 */
	private ArrayList<String> urls;// 预读url
	
	

	public ArrayList<String> getUrls() {
		return urls;
	}

	public void setUrls(ArrayList<String> urls) {
		this.urls = urls;
	}

	public int getSound_cost() {
		return sound_cost;
	}

	public void setSound_cost(int sound_cost) {
		this.sound_cost = sound_cost;
	}

	public String getWelcome_img() {
		return welcome_img;
	}

	public void setWelcome_img(String welcome_img) {
		this.welcome_img = welcome_img;
	}

	public String getBeat_img() {
		return beat_img;
	}

	public void setBeat_img(String beat_img) {
		this.beat_img = beat_img;
	}

	public String getBlock_color() {
		return block_color;
	}

	public void setBlock_color(String block_color) {
		this.block_color = block_color;
	}

	public String getText_color() {
		return text_color;
	}

	public void setText_color(String text_color) {
		this.text_color = text_color;
	}

	public String getBlock_effect_color() {
		return block_effect_color;
	}

	public void setBlock_effect_color(String block_effect_color) {
		this.block_effect_color = block_effect_color;
	}

	public String getLine_effect_color() {
		return line_effect_color;
	}

	public void setLine_effect_color(String line_effect_color) {
		this.line_effect_color = line_effect_color;
	}

	public String getClick_audio() {
		return click_audio;
	}

	public void setClick_audio(String click_audio) {
		this.click_audio = click_audio;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}
}
