/*
 * Holds a sound's ranking page as six int summary fields plus the list of MRankBean entries. Every
 * int defaults to 0 and the list defaults to null until set. There is no code that checks these
 * values against each other; for example, nothing ties the length of rank_list to player_count or
 * sum_player.
 */
package com.ixronix.echo.data.model2.game;

import com.ixronix.android.data.model.BaseModel;

import java.util.List;

public class MSoundRankList extends BaseModel {
    private int level;
    private int rank;
    /**
     * An int that reads 0 when absent, the same as a real zero.
     */
    private int max_degree;
    private int max_score;
    private int sum_player;
    private int player_count;
    /**
     * setRank_list keeps the caller's reference and getRank_list returns that same list, so
     * changes made through either one show up in both places.
     */
    private List<MRankBean> rank_list;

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
