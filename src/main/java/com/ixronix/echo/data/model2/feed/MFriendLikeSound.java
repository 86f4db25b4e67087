/*
 * Pairs a list of accounts with a list of voice-detail sounds. Both are read-only here, and
 * nothing in the class links an account to a particular sound by position.
 */
package com.ixronix.echo.data.model2.feed;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

import java.util.ArrayList;

public class MFriendLikeSound extends BaseModel {

    private ArrayList<MAccount> users;
    private ArrayList<MVoiceDetails> sounds;

    public ArrayList<MAccount> getUsers() {
        return users;
    }

    public ArrayList<MVoiceDetails> getSounds() {
        return sounds;
    }
}
