/*
 * Holds a ranking list as List<MRankBean>, together with single int values for rank, level,
 * max_degree, max_score, sum_player and player_count. Every int defaults to 0 when unset.
 */
package com.ixronix.echo.data.modle2.game;

import com.garvobex.utils.BaseModel;

import java.util.List;

public class MSoundRankList extends BaseModel {

	private int rank;
	private int level;
	/**
	 * setRank_list stores the given reference and getRank_list returns it, so changes made through
	 * either reference show in this object. The field is null when never set.
	 */
	private List<MRankBean> rank_list;
	private int max_degree;
	private int max_score;
	/**
	 * sum_player and player_count are separate fields with no link kept between them here; each
	 * holds only what was last set.
	 */
	private int sum_player;
	private int player_count;

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public List<MRankBean> getRank_list() {
		return rank_list;
	}

	public void setRank_list(List<MRankBean> rank_list) {
		this.rank_list = rank_list;
	}

	public int getMax_degree() {
		return max_degree;
	}

	public void setMax_degree(int max_degree) {
		this.max_degree = max_degree;
	}

	public int getMax_score() {
		return max_score;
	}

	public void setMax_score(int max_score) {
		this.max_score = max_score;
	}

	public int getSum_player() {
		return sum_player;
	}

	public void setSum_player(int sum_player) {
		this.sum_player = sum_player;
	}

	public int getPlayer_count() {
		return player_count;
	}

	public void setPlayer_count(int player_count) {
		this.player_count = player_count;
	}

}
