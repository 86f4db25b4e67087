package com.ixronix.echo.data.modle2.feed;

import com.ixronix.echo.data.model.account.MAccount;
import com.ixronix.echo.data.model.channel.MChannel;
import com.garvobex.utils.BaseModel;

import java.util.ArrayList;

/**
 * Carries a list of channels, a list of accounts and a type field with two named values. Nothing
 * here ties type to which list is filled, so callers must keep them consistent. An unset type
 * reads as 0, which equals TYPE_USERS.
 */
public class MFollowReclist extends BaseModel {
    private ArrayList<MChannel> channels;
    private ArrayList<MAccount> users;
    private int type;

    /**
     * Java initializes int fields to 0, so a fresh object reports TYPE_USERS until setType changes
     * it.
     */
    public static final int TYPE_USERS = 0;
    public static final int TYPE_CHANNELS = 1;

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
