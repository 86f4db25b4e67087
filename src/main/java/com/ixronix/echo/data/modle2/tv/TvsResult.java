/*
 * Payload of the TV listing: this week's shows, recommended activities and channels, users, name,
 * info, picture, theme and the show of this week. All fields have getters only, so instances are
 * filled from outside and then read.
 */
package com.ixronix.echo.data.modle2.tv;

import com.ixronix.echo.data.model.channel.MChannel;
import com.ixronix.echo.data.modle2.channel.MEchoActivity;
import com.garvobex.utils.BaseModel;

import java.util.ArrayList;

/**
 * TV  数据类型
 */
public class TvsResult extends BaseModel {
    /** 本周节目 */
    private ArrayList<TvShowModel> tvs;

    /** 推荐活动 */
    private ArrayList<MEchoActivity> activities;

    /** 推荐频道 */
    private ArrayList<MChannel> channels;

    /**
     * Hosts as TvUser, which adds teacher color and name to MAccount.
     */
    private ArrayList<TvUser> users;


    private String info;

    private String name;


    private String pic;

    /**
     * Same TvTheme type that TvInfoModel uses, so one theme can style both screens.
     */
    private TvTheme theme;

    /** 本周正要播放的节目 */
    private TvShowModel tv_of_this_week;


    public ArrayList<MEchoActivity> getActivities() { return activities;}


    public ArrayList<MChannel> getChannels() {return channels;}


    public String getInfo() { return info;}


    public String getName() {return name;}


    public String getPic() {return pic;}


    public TvTheme  getTheme() {return theme;}


    public ArrayList<TvShowModel> getTvs() {return tvs;}


    public TvShowModel getTv_of_this_week() {return tv_of_this_week;}


    public ArrayList<TvUser> getUsers() {return users;}


}
