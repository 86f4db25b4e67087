/*
 * Pairs a channel with a list of accounts, forming one entry of the friend_follow list in
 * ChannelRecommend; setUsers stores the list as given.
 */
package com.ixronix.echo.data.model2.channel;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.account.MAccount;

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

    public void setUsers(ArrayList<MAccount> users) {
        this.users = users;
    }
}
