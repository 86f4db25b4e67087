package com.ixronix.echo.data.model2.account;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.channel.MChannel;

/**
 * A channel the user follows, with the number of new sounds in it since the last visit.
 */
public class MLikeChannel extends BaseModel {
    private String channel_id;
    private int news;
    private MChannel channel;

    public String getChannel_id() {
        return channel_id;
    }

    public int getNews() {
        return news;
    }

    public void setNews(int news) {
        this.news = news;
    }

    public MChannel getChannel() {
        return channel;
    }

    public void setChannel(MChannel channel) {
        this.channel = channel;
    }
}
