/*
 * Bundles a channel with a sample voice, an activity record, a draw and a prize list, and is the
 * payload type of RespActiveChannel. Every field is public, so callers can read or write the
 * fields directly as well as through the accessors.
 */
package com.ixronix.echo.data.modle2.channel;

import com.ixronix.echo.data.model.channel.MChannel;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.ixronix.echo.data.modle2.huodong.Draw;
import com.ixronix.echo.data.modle2.huodong.Prize;
import com.garvobex.utils.BaseModel;

import java.util.ArrayList;

public class MActiveChannel extends BaseModel {

    public MChannel channel;
    public MVoiceDetails demo_sound;
    public MEchoActivity activity;
    public Draw draw;
    public ArrayList<Prize> prize;

    public MChannel getChannel() {
        return channel;
    }

    public void setChannel(MChannel channel) {
        this.channel = channel;
    }

    /**
     * demo_sound has a getter but no setter, so writes go straight to the public field.
     */
    public MVoiceDetails getDemo_sound() {
        return demo_sound;
    }

    public MEchoActivity getActivity() {
        return activity;
    }

    public void setActivity(MEchoActivity activity) {
        this.activity = activity;
    }

    /**
     * The string form covers channel, demo_sound and activity only, so draw and prize never appear
     * in text built from it.
     */
    @Override
    public String toString() {
        return "MActiveChannel{" +
            "channel=" + channel +
            ", demo_sound=" + demo_sound +
            ", activity=" + activity +
            '}';
    }
}
