/*
 * Gathers the data for starting a metronome session into one payload: the global settings, the
 * game flags, the user info, the stage cost, the share data and an update URL. RespInitBeat binds
 * BaseResponse to this class. Each nested object stays null until set, so a chained read such as
 * getGlobal().getBg_music() needs a null check on the first step.
 */
package com.ixronix.echo.data.model2.game;

import com.ixronix.android.data.model.BaseModel;

public class MInitBeat extends BaseModel {
    private MGlobal global;
    /**
     * Holds an MGetFlag whose only content is game_guid, even though this field is named flags.
     */
    private MGetFlag flags;
    private MUserInfo user_info;
    private MStageCost stage;
    private MShare share;
    /**
     * A plain string, stored as given and not validated here.
     */
    private String update_url;


    public String getUpdate_url() {
        return update_url;
    }

    public void setUpdate_url(String update_url) {
        this.update_url = update_url;
    }

    public MGlobal getGlobal() {
        return global;
    }

    public void setGlobal(MGlobal global) {
        this.global = global;
    }

    public MGetFlag getFlags() {
        return flags;
    }

    public void setFlags(MGetFlag flags) {
        this.flags = flags;
    }

    public MUserInfo getUser_info() {
        return user_info;
    }

    public void setUser_info(MUserInfo user_info) {
        this.user_info = user_info;
    }

    public MStageCost getStage() {
        return stage;
    }

    public void setStage(MStageCost stage) {
        this.stage = stage;
    }

    public MShare getShare() {
        return share;
    }

    public void setShare(MShare share) {
        this.share = share;
    }
}
