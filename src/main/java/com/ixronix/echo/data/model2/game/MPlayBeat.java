package com.ixronix.echo.data.model2.game;

import com.ixronix.android.data.model.BaseModel;

/**
 * The answer to starting a beat: the play id, the gold it costs and the player's data.
 */
public class MPlayBeat extends BaseModel {
    private int vid;
    private int gold;
    /** the beat data to download */
    private String url;
    private MUserInfo user_info;

    public int getVid() {
        return vid;
    }

    public int getGold() {
        return gold;
    }

    public String getUrl() {
        return url;
    }

    public MUserInfo getUser_info() {
        return user_info;
    }
}
