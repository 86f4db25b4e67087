package com.ixronix.echo.data.model2.game;

import com.ixronix.android.data.model.BaseModel;

/**
 * A player's level in the rhythm game.
 */
public class MLevel extends BaseModel {
    private int level;
    /** progress towards the next level */
    private int schedule;
    /** the ranking page asked for with this level */
    private int page;
    /** the ranking page size */
    private int limit;

    public int getLevel() {
        return level;
    }

    public int getSchedule() {
        return schedule;
    }

    public int getPage() {
        return page;
    }

    public int getLimit() {
        return limit;
    }
}
