/*
 * Holds one standing: an int score, an int fluctuation and a nested MRankBean in rank_obj.
 * rank_obj stays null until set, while the ints default to 0.
 */
package com.ixronix.echo.data.modle2.game;

import com.garvobex.utils.BaseModel;

public class MStandings extends BaseModel {
	private int score;
	private int fluctuation;
	private MRankBean rank_obj;

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getFluctuation() {
		return fluctuation;
	}

	public void setFluctuation(int fluctuation) {
		this.fluctuation = fluctuation;
	}

	public MRankBean getRank_obj() {
		return rank_obj;
	}

	public void setRank_obj(MRankBean rank_obj) {
		this.rank_obj = rank_obj;
	}

}
