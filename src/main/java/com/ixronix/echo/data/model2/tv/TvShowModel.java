/*
 * Summary of one TV show as listed in a TvsResult: cover, name, stage, start time with its label,
 * timing status, and total and online user counts. Every field is a string, and only the name has
 * a setter, so the rest are read-only after the object is filled.
 */
package com.ixronix.echo.data.model2.tv;

import com.ixronix.android.data.model.BaseModel;

public class TvShowModel extends BaseModel{

    private String cover_url;
    private String live_status;
    private String name;
    private String online_users_count;
    private String stage;
    private String start_time;
    private String start_time_label;
    private String timing_status;
    private String users_count;

    public String getCover_url() {
        return cover_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStage() {
        return stage;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getUsers_count() {
        return users_count;
    }

    public String getStart_time_label() {
        return start_time_label;
    }

    public String getOnline_users_count() {
        return online_users_count;
    }

    public String getTiming_status() {
        return timing_status;
    }

}
