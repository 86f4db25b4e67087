package com.ixronix.echo.data.model2.channel;

/**
 * Event carrying the total number of channels, posted when a channel list loads.
 */
public class ChannelNumModel {
    private String num;

    public String getNum() {
        return num;
    }

    public ChannelNumModel(String num) {
        this.num = num;
    }
}
