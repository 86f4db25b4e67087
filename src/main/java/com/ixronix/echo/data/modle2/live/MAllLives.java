/*
 * Collects the lists for one live overview, coming-soon, current and recommended sessions plus
 * latest accounts, and a bought count. Each field is reached through a getter and setter that pass
 * values through unchanged.
 */
package com.ixronix.echo.data.modle2.live;

import com.ixronix.echo.data.model2.live.MLive;
import com.ixronix.echo.data.model2.account.MAccount;
import com.garvobex.utils.BaseModle;

import java.util.ArrayList;

public class MAllLives extends BaseModle {

	/**
	 * The lists are package-private, so same-package code can replace them without the setters;
	 * any of them stays null until set.
	 */
	ArrayList<MLive> coming_soon_lives;
	ArrayList<MLive> current_lives;
	ArrayList<MLive> commend_lives;
	ArrayList<MAccount> latest_users;
	/**
	 * A primitive int, so it reads 0 when never set, rather than null like the lists.
	 */
	int live_bought_count;

	public int getLive_bought_count() {
		return live_bought_count;
	}

	public void setLive_bought_count(int live_bought_count) {
		this.live_bought_count = live_bought_count;
	}

	public ArrayList<MAccount> getLatest_users() {
		return latest_users;
	}

	public void setLatest_users(ArrayList<MAccount> latest_users) {
		this.latest_users = latest_users;
	}

	public ArrayList<MLive> getComing_soon_lives() {
		return coming_soon_lives;
	}

	public void setComing_soon_lives(ArrayList<MLive> coming_soon_lives) {
		this.coming_soon_lives = coming_soon_lives;
	}

	public ArrayList<MLive> getCurrent_lives() {
		return current_lives;
	}

	public void setCurrent_lives(ArrayList<MLive> current_lives) {
		this.current_lives = current_lives;
	}

	public ArrayList<MLive> getCommend_lives() {
		return commend_lives;
	}

	public void setCommend_lives(ArrayList<MLive> commend_lives) {
		this.commend_lives = commend_lives;
	}

}
