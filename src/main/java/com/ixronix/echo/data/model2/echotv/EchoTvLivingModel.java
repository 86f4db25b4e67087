/*
 * Adds two raw string fields, created_at and notification, to MLive with no parsing or defaults;
 * EchoTvHomeResult uses it for living, history and trailer entries.
 */
package com.ixronix.echo.data.model2.echotv;

import com.ixronix.echo.data.model2.live.MLive;

public class EchoTvLivingModel extends MLive {

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getCreated_at() {
        return created_at;
    }

    private String created_at;

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    private String notification;
}
