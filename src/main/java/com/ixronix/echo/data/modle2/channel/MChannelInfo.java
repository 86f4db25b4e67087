/*
 * Carries a channel together with its voice list and an int flag, and is nested inside
 * MChannelInfoData.
 */
package com.ixronix.echo.data.modle2.channel;

import com.ixronix.echo.data.model.channel.MChannel;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.garvobex.utils.BaseModel;

import java.util.ArrayList;

public class MChannelInfo extends BaseModel {
    /**
     * channel and sounds are package-private, so code outside this package reaches them only
     * through the accessors.
     */
    MChannel channel;
    ArrayList<MVoiceDetails> sounds;
    /**
     * news has no accessor and is read or written through the public field; it is 0 when never
     * set.
     */
    public int news;  // 是否有人发声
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
