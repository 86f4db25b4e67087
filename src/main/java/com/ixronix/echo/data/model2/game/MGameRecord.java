package com.ixronix.echo.data.model2.game;

import com.ixronix.android.data.model.BaseModel;

/**
 * A player's record on a beat: rank, best hit run, gold won and when it was played.
 */
public class MGameRecord extends BaseModel {
    private int rank;
    private int max_hit;
    private int gold;
    private long time;

    public int getRank() {
        return rank;
    }

    public int getMax_hit() {
        return max_hit;
    }

    public int getGold() {
        return gold;
    }

    public long getTime() {
        return time;
    }
}
