/*
 * Wraps a list of MVoiceDetails under a data field with a getter and setter.
 */
package com.ixronix.echo.data.model2.channel;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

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
