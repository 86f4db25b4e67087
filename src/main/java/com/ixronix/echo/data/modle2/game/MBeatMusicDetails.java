/*
 * Carries a name, max_level, max_coin, cost, wellcome_bg and play_bg, all kept as String. Any
 * numeric use of the level, coin or cost values needs parsing by the caller, and an unset field
 * reads as null.
 */
package com.ixronix.echo.data.modle2.game;

import com.garvobex.utils.BaseModel;

public class MBeatMusicDetails extends BaseModel {
	private String max_level;
	private String max_coin;
	private String cost;
	private String name;
	
	
	/**
	 * Spelled wellcome_bg as it stands; its getter and setter follow that spelling, so renaming
	 * the field means renaming that pair too.
	 */
	private String wellcome_bg;
	private String play_bg;
	
	
	
	public String getWellcome_bg() {
		return wellcome_bg;
	}

	public void setWellcome_bg(String wellcome_bg) {
		this.wellcome_bg = wellcome_bg;
	}

	public String getPlay_bg() {
		return play_bg;
	}

	public void setPlay_bg(String play_bg) {
		this.play_bg = play_bg;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMax_level() {
		return max_level;
	}

	public void setMax_level(String max_level) {
		this.max_level = max_level;
	}

	public String getMax_coin() {
		return max_coin;
	}

	public void setMax_coin(String max_coin) {
		this.max_coin = max_coin;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

}
