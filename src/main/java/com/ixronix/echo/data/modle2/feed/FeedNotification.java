/*
 * Describes one feed notification: a numeric type taken from the TYPE_ constants, plus an optional
 * friend account and sound, with fields reachable both directly and through accessors.
 */
package com.ixronix.echo.data.modle2.feed;

import com.ixronix.echo.data.model.account.MAccount;
import com.ixronix.echo.data.model.voice.MVoiceDetails;

public class FeedNotification {

    /**
     * Values for type; the no-argument constructor leaves type at 0, which matches none of these.
     */
    public static final int TYPE_NEW_FRIEND = 1;
    public static final int TYPE_SOUND_COMMEND = 2;
    public static final int TYPE_SOUND_MOVE = 3;
    public static final int TYPE_INVITE = 4;
    public static final int TYPE_INVITED = 5;


    /**
     * Fields are public and also have accessors; both routes read and write the same value.
     */
    public MAccount friend;
    public MVoiceDetails sound;
    public int type;

    public FeedNotification(){

    }
    public FeedNotification(int type){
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
