/*
 * Groups one live channel's data: two actor lists, goods, a ResultRank and the EchoTvLivingModel
 * of the live itself. Each setter stores the passed reference as is and each getter returns it,
 * with no copying or null checks.
 */
package com.ixronix.echo.data.modle2.live;

import com.ixronix.echo.data.modle2.echotv.EchoTvLivingModel;
import com.garvobex.utils.BaseModel;

import java.util.ArrayList;

public class MLiveChannel extends BaseModel {

	private ArrayList<MActor> actors;
	private ArrayList<MGood> goods;
	/**
	 * A second actor list kept apart from actors; nothing here merges the two.
	 */
	private ArrayList<MActor> sys_actors;
	private ResultRank rank;
	private EchoTvLivingModel live;

	public EchoTvLivingModel getLive() {
		return live;
	}

	public void setLive(final EchoTvLivingModel live) {
		this.live = live;
	}

	public ArrayList<MActor> getActors() {
		return actors;
	}

	public void setActors(final ArrayList<MActor> actors) {
		this.actors = actors;
	}

	public ArrayList<MGood> getGoods() {
		return goods;
	}

	public void setGoods(final ArrayList<MGood> goods) {
		this.goods = goods;
	}

	public ArrayList<MActor> getSys_actors() {
		return sys_actors;
	}

	public void setSys_actors(final ArrayList<MActor> sys_actors) {
		this.sys_actors = sys_actors;
	}

	public ResultRank getRank() {
		return rank;
	}

	public void setRank(final ResultRank rank) {
		this.rank = rank;
	}
}
