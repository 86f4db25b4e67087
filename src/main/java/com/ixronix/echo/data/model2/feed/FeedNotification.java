/*
 * Notification item whose int type is meant to hold one of the five TYPE_ constants, together with
 * a related friend account and voice details. The fields are public and also have getters and
 * setters.
 */
package com.ixronix.echo.data.model2.feed;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

public class FeedNotification extends BaseModel {
    public static final int TYPE_NEW_FRIEND = 1;
    public static final int TYPE_SOUND_COMMEND = 2;
    public static final int TYPE_SOUND_MOVE = 3;
    public static final int TYPE_INVITE = 4;
    public static final int TYPE_INVITED = 5;

    public int type;

    public MAccount friend;
    public MVoiceDetails sound;

    /**
     * The type is not checked against the constants, so any int is stored as given; friend and
     * sound start null.
     */
    public FeedNotification(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public MAccount getFriend() {
        return friend;
    }

    public void setFriend(MAccount friend) {
        this.friend = friend;
    }

    public MVoiceDetails getSound() {
        return sound;
    }

    public void setSound(MVoiceDetails sound) {
        this.sound = sound;
    }
}
