/*
 * Holds a player's rank, avatar, coin balance, fluctuation, exp, a nested MLevel and play
 * counters. echo_gold is a String while the counters are ints, so a caller doing arithmetic on the
 * balance must parse it first.
 */
package com.ixronix.echo.data.modle2.game;

import com.garvobex.utils.BaseModel;

public class MUserInfo extends BaseModel {

	private int rank;
	private String avatar;
	private String echo_gold;// 用户的回音币
	private int fluctuation;
	private int exp;
	private MLevel level_data;
	/**
	 * has_free_num and free_num are set independently, and nothing here keeps has_free_num at or
	 * below free_num.
	 */
	private int has_free_num;// 剩余游戏次数
	private int free_num;// 总游戏次数
	/**
	 * An int rather than a boolean, and 0 when unset; the code here gives no meaning to values
	 * other than those its caller sets.
	 */
	private int is_can_play;// 能否游戏

	public int getIs_can_play() {
		return is_can_play;
	}

	public void setIs_can_play(int is_can_play) {
		this.is_can_play = is_can_play;
	}

	public int getFree_num() {
		return free_num;
	}

	public void setFree_num(int free_num) {
		this.free_num = free_num;
	}

	public int getHas_free_num() {
		return has_free_num;
	}

	public void setHas_free_num(int has_free_num) {
		this.has_free_num = has_free_num;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getEcho_gold() {
		return echo_gold;
	}

	public void setEcho_gold(String echo_gold) {
		this.echo_gold = echo_gold;
	}

	public int getExp() {
		return exp;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public MLevel getLevel_data() {
		return level_data;
	}

	public void setLevel_data(MLevel level_data) {
		this.level_data = level_data;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getFluctuation() {
		return fluctuation;
	}

	public void setFluctuation(int fluctuation) {
		this.fluctuation = fluctuation;
	}
}
