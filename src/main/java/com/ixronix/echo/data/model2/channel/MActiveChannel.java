/*
 * Groups a channel with a demo sound, an activity, a draw and a prize list, all held in public
 * fields. Only channel and activity have both a getter and a setter, demo_sound has only a getter,
 * and draw and prize have no accessors.
 */
package com.ixronix.echo.data.model2.channel;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.huodong.Draw;
import com.ixronix.echo.data.model2.huodong.Prize;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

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
     * Prints only channel, demo_sound and activity; draw and prize are left out of the text.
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
