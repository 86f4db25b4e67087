/*
 * Describes one live session for display: name, info, cover URL, start time, a start-time label
 * and two counters, all kept as Strings and reached through plain getters and setters on top of
 * BaseModle. No field is derived from another, so start_time and start_time_label must each be set
 * on their own.
 */
package com.ixronix.echo.data.modle2.famous;

import com.garvobex.utils.BaseModle;

public class Live extends BaseModle {

    private String name;
    private String info;
    private String cover_url;
    private String start_time;


    /**
     * view_count and users_count are text, so callers parse them before doing arithmetic and must
     * handle null when unset.
     */
    private String view_count;
    private String users_count;
    /**
     * Kept apart from start_time; neither setter updates the other, so the two can disagree.
     */
    private String start_time_label;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }


    public String getView_count() {
        return view_count;
    }

    public void setView_count(String view_count) {
        this.view_count = view_count;
    }

    public String getUsers_count() {
        return users_count;
    }

    public void setUsers_count(String users_count) {
        this.users_count = users_count;
    }


    public String getStart_time_label() {
        return start_time_label;
    }

    public void setStart_time_label(String start_time_label) {
        this.start_time_label = start_time_label;
    }
}
