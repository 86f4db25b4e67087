/*
 * Extends MLive with three String fields, a creation time, a notification text and a live time,
 * each with a plain get/set pair.
 */
package com.ixronix.echo.data.modle2.echotv;

import com.ixronix.echo.data.modle2.live.MLive;

public class EchoTvLivingModel extends MLive {
    /**
     * Times are stored as raw text with no parsing or format check here, so any date arithmetic
     * needs the caller to parse them first.
     */
    private String created_at;
    private String notification;
    private String live_time;

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public String getLive_time() {
        return live_time;
    }

    public void setLive_time(String live_time) {
        this.live_time = live_time;
    }
}
