/*
 * Holds one channel with its sounds and a public news counter; channel and sounds are
 * package-private fields, each with a getter and setter.
 */
package com.ixronix.echo.data.model2.channel;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

import java.util.ArrayList;

public class MChannelInfo extends BaseModel {
    public int news;
    MChannel channel;
    ArrayList<MVoiceDetails> sounds;

    public MChannel getChannel() {
        return channel;
    }

    public void setChannel(MChannel channel) {
        this.channel = channel;
    }

    public ArrayList<MVoiceDetails> getSounds() {
        return sounds;
    }

    public void setSounds(ArrayList<MVoiceDetails> sounds) {
        this.sounds = sounds;
    }


}
