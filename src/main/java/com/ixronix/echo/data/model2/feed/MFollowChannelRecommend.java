/*
 * Describes one recommended channel: the channel itself, a list of its voice-detail sounds, and a
 * recommendation time kept as a raw string. The fields are package-private and have getters only.
 */
package com.ixronix.echo.data.model2.feed;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

import java.util.ArrayList;

public  class MFollowChannelRecommend extends BaseModel {

    String commend_time;
    MChannel channel;
    ArrayList<MVoiceDetails> sounds;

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
