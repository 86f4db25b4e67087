/*
 * Groups two recommendation lists for channels. One is a plain list of MChannel entries, and the
 * other is a list of FriendFollow entries, each pairing a channel with accounts.
 */
package com.ixronix.echo.data.modle2.channel;

import com.ixronix.echo.data.model.channel.MChannel;
import com.garvobex.utils.BaseModel;

import java.util.ArrayList;

public class ChannelRecommend extends BaseModel {


    /**
     * Neither list has a setter, so only reflection can fill them; each getter returns null until
     * that happens.
     */
    private ArrayList<MChannel> maybe_like;
    /**
     * 你的好友关注
     */
    private ArrayList<FriendFollow> friend_follow;

    public ArrayList<MChannel> getMaybe_like() {
        return maybe_like;
    }

    public ArrayList<FriendFollow> getFriend_follow() {
        return friend_follow;
    }

}
