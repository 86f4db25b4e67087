/*
 * Read-only ranking row: three strings and a nested MLevel, each behind a getter with no setter.
 */
package com.ixronix.echo.data.model2.game;

import com.ixronix.android.data.model.BaseModel;

/**
 * A player's row in a game ranking.
 */
public class MRankBean extends BaseModel {
    private String uid;
    /**
     * Score is text, so comparing rows needs parsing first.
     */
    private String score;
    private String avatar;
    private MLevel level_data;

    public String getUid() {
        return uid;
    }

    public String getScore() {
        return score;
    }

    public String getAvatar() {
        return avatar;
    }

    public MLevel getLevel_data() {
        return level_data;
    }
}
