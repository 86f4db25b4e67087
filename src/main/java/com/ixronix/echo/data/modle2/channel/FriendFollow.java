/*
 * Pairs one channel with a list of accounts and serves as the element type of the friend_follow
 * list in ChannelRecommend.
 */
package com.ixronix.echo.data.modle2.channel;

import com.ixronix.echo.data.model.account.MAccount;
import com.ixronix.echo.data.model.channel.MChannel;
import com.garvobex.utils.BaseModel;

import java.util.ArrayList;

public class FriendFollow extends BaseModel {

    private MChannel channel;
    private ArrayList<MAccount> users;

    public MChannel getChannel() {
        return channel;
    }

    public void setChannel(MChannel channel) {
        this.channel = channel;
    }

    public ArrayList<MAccount> getUsers() {
        return users;
    }

    /**
     * The setter stores the caller's list by reference, so the getter hands back that same list
     * and later changes to it show through.
     */
    public void setUsers(ArrayList<MAccount> users) {
        this.users = users;
    }

}
