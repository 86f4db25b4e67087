/*
 * Payload of RespTvs: a named page with info and a picture, plus lists of activities, channels,
 * shows and users, a single tv_of_this_week show and a theme. Shows are TvShowModel summaries and
 * users are TvUser accounts.
 */
package com.ixronix.echo.data.model2.tv;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.channel.MEchoActivity;

import java.util.ArrayList;

public class TvsResult extends BaseModel {

    private String                   name;
    private String                   info;
    private String                   pic;
    /**
     * No setters exist, so each getter returns the stored instance itself, which may be null when
     * never filled.
     */
    private ArrayList<MEchoActivity> activities;
    private ArrayList<MChannel> channels;
    private ArrayList<TvShowModel>   tvs;
    private ArrayList<TvUser>        users;
    private TvShowModel              tv_of_this_week;
    private TvTheme                  theme;

    public ArrayList<MEchoActivity> getActivities() {
        return activities;
    }

    public ArrayList<MChannel> getChannels() {
        return channels;
    }

    public String getInfo() {
        return info;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public TvTheme getTheme() {
        return theme;
    }

    public ArrayList<TvShowModel> getTvs() {
        return tvs;
    }

    public TvShowModel getTv_of_this_week() {
        return tv_of_this_week;
    }

    public ArrayList<TvUser> getUsers() {
        return users;
    }
}
