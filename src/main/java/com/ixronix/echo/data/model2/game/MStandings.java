/*
 * Holds one standings row: a score, a fluctuation value and an MRankBean, with plain accessors
 * only.
 */
package com.ixronix.echo.data.model2.game;

import com.ixronix.android.data.model.BaseModel;

public class MStandings extends BaseModel {
    private int score; //数值	分数
    /**
     * May be positive or negative as an int; it reads 0 when unset.
     */
    private int fluctuation;// 数值	波动值
    /**
     * A nested object that stays null until set.
     */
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
