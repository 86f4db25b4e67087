/*
 * Pairs two MGameRecord values, my_rank and my_rank_last, with a sum_player count. Nothing here
 * compares the two records, so any change between them is worked out by the caller.
 */
package com.ixronix.echo.data.modle2.game;

import com.garvobex.utils.BaseModel;

public class MTips extends BaseModel {

	private MGameRecord my_rank;
	private int sum_player;
	private MGameRecord my_rank_last;

	public MGameRecord getMy_rank() {
		return my_rank;
	}

	public void setMy_rank(MGameRecord my_rank) {
		this.my_rank = my_rank;
	}

	public int getSum_player() {
		return sum_player;
	}

	public void setSum_player(int sum_player) {
		this.sum_player = sum_player;
	}

	public MGameRecord getMy_rank_last() {
		return my_rank_last;
	}

	public void setMy_rank_last(MGameRecord my_rank_last) {
		this.my_rank_last = my_rank_last;
	}

}
