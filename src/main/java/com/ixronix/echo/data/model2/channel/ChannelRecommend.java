package com.ixronix.echo.data.model2.channel;

import com.ixronix.android.data.model.BaseModel;

import java.util.ArrayList;

/**
 * Recommendation payload that holds a list of channels under maybe_like and a list of FriendFollow
 * entries; both lists are exposed through getters only.
 */
public class ChannelRecommend extends BaseModel {

    private ArrayList<MChannel> maybe_like;

    private ArrayList<FriendFollow> friend_follow;

    public ArrayList<MChannel> getMaybe_like() {
        return maybe_like;
    }

    public ArrayList<FriendFollow> getFriend_follow() {
        return friend_follow;
    }
}
