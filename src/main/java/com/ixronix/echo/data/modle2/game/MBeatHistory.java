/*
 * Holds one history entry for a beat game: a name, a last_time string, a nested MGameRecord as
 * my_rank, a fluctuation, a sound_id, an img and a sum_player total. Each private field is read
 * and written only through its own getter and setter, with no checks or derived values.
 */
package com.ixronix.echo.data.modle2.game;

import com.garvobex.utils.BaseModel;

public class MBeatHistory extends BaseModel {

	private String name;
	private String last_time;
	/**
	 * Stays null until setMy_rank is called, so a caller reading fields of the record must check
	 * it first.
	 */
	private MGameRecord my_rank;
	private int fluctuation;
	private String sound_id;
	private String img;
	private int sum_player;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLast_time(String last_time) {
		this.last_time = last_time;
	}

	public String getLast_time() {
		return last_time;
	}

	public MGameRecord getMy_rank() {
		return my_rank;
	}

	public void setMy_rank(MGameRecord my_rank) {
		this.my_rank = my_rank;
	}

	public int getFluctuation() {
		return fluctuation;
	}

	public void setFluctuation(int fluctuation) {
		this.fluctuation = fluctuation;
	}

	public String getSound_id() {
		return sound_id;
	}

	public void setSound_id(String sound_id) {
		this.sound_id = sound_id;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public int getSum_player() {
		return sum_player;
	}

	public void setSum_player(int sum_player) {
		this.sum_player = sum_player;
	}

}
