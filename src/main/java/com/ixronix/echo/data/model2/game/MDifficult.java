package com.ixronix.echo.data.model2.game;

import com.ixronix.android.data.model.BaseModel;

/**
 * What the rhythm game engine reports when a round is chosen or ends: the difficulty level picked,
 * and at the end the result (statu), coins won, how much of the beat was completed (0..1), the
 * longest combo, the score and the notes missed.
 */
public class MDifficult extends BaseModel {
    private int level;
    private int statu;
    private int gold;
    private double complete_degree;
    private int max_hit;
    private int score;
    private int miss;

    public int getLevel() {
        return level;
    }

    public int getStatu() {
        return statu;
    }

    public int getGold() {
        return gold;
    }

    public double getComplete_degree() {
        return complete_degree;
    }

    public int getMax_hit() {
        return max_hit;
    }

    public int getScore() {
        return score;
    }

    public int getMiss() {
        return miss;
    }
}
