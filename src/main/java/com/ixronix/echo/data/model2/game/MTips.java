/*
 * Holds tip data after a game: the current MGameRecord, the total player count and an optional
 * earlier MGameRecord.
 */
package com.ixronix.echo.data.model2.game;

import com.ixronix.android.data.model.BaseModel;

public class MTips extends BaseModel {
    private MGameRecord my_rank;//我的排行数据
    private int sum_player;//总人数
    /**
     * When this is absent the getter returns null, so code that compares it with my_rank must
     * check for null first.
     */
    private MGameRecord my_rank_last;//可能没有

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
