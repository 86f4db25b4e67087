/*
 * Holds a follow-recommendation list with a channel list, a user list and a type meant to hold one
 * of the two TYPE_ constants. Both lists and the type can be set independently, and nothing here
 * checks that they agree.
 */
package com.ixronix.echo.data.model2.feed;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.channel.MChannel;

import java.util.ArrayList;

public class MFollowReclist extends BaseModel {

    public static final int TYPE_USERS = 0;
    public static final int TYPE_CHANNELS = 1;

    private ArrayList<MChannel> channels;
    private ArrayList<MAccount> users;

    /**
     * Defaults to 0, which equals TYPE_USERS, so an object whose type was never set reads as the
     * users case.
     */
    private int type;

    public ArrayList<MChannel> getChannels() {
        return channels;
    }

    public void setChannels(ArrayList<MChannel> channels) {
        this.channels = channels;
    }

    public ArrayList<MAccount> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<MAccount> users) {
        this.users = users;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
