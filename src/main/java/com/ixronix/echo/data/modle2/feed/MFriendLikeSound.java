package com.ixronix.echo.data.modle2.feed;

import com.ixronix.echo.data.model.account.MAccount;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.garvobex.utils.BaseModel;

import java.util.ArrayList;

/**
 * Pairs a list of accounts with a list of sound details. Neither has a setter here, so both stay
 * null unless assigned from outside these methods.
 */
public class MFriendLikeSound extends BaseModel {
    public ArrayList<MAccount> getUsers() {
        return users;
    }

    private ArrayList<MAccount> users;
    private ArrayList<MVoiceDetails> sounds;

    public ArrayList<MVoiceDetails> getSounds() {
        return sounds;
    }
}
