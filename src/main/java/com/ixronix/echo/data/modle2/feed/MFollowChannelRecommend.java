package com.ixronix.echo.data.modle2.feed;

import com.ixronix.echo.data.model.channel.MChannel;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.garvobex.utils.BaseModel;

import java.util.ArrayList;

/**
 * Groups a channel, a list of sound details and a commend_time string. The fields are
 * package-private and are read through getters, with no setters.
 */
public class MFollowChannelRecommend extends BaseModel {

    String commend_time;
    ArrayList<MVoiceDetails> sounds;
    MChannel channel;

    public String getCommend_time() {
        return commend_time;
    }

    public MChannel getChannel() {
        return channel;
    }

    public ArrayList<MVoiceDetails> getSounds() {
        return sounds;
    }
}
