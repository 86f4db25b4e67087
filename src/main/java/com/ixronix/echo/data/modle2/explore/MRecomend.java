/*
 * Carries one recommendation group: a channel plus its list of sounds, on top of whatever
 * EchoResult<MVoiceDetails> already holds, with a public tag field that has no accessor.
 */
package com.ixronix.echo.data.modle2.explore;

import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.garvobex.utils.net.respone.EchoResult;

import java.util.List;

public class MRecomend extends EchoResult<MVoiceDetails> {
    /**
     * Public with no getter or setter; it starts at 0 and nothing here assigns it.
     */
    public int tag;
    private MChannel channel;
    private List<MVoiceDetails> sounds;

    public MChannel getChannel() {
        return channel;
    }

    public void setChannel(MChannel channel) {
        this.channel = channel;
    }


    public List<MVoiceDetails> getSounds() {
        return sounds;
    }

    public void setSounds(List<MVoiceDetails> sounds) {
        this.sounds = sounds;
    }


}
