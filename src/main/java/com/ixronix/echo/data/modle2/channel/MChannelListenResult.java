/*
 * Wraps a list of MVoiceDetails under data. The list stays null until setData is called.
 */
package com.ixronix.echo.data.modle2.channel;

import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.garvobex.utils.BaseModel;

import java.util.List;

public class MChannelListenResult extends BaseModel {
    private List<MVoiceDetails> data;

    public List<MVoiceDetails> getData() {
        return data;
    }

    public void setData(List<MVoiceDetails> data) {
        this.data = data;
    }

}
