package com.ixronix.echo.data.model.voice;

import com.android.pc.ioc.db.annotation.Foreign;
import com.android.pc.ioc.db.annotation.Table;
import com.garvobex.utils.BaseModel;

@Table(name = "collect")
public class MCollect extends BaseModel {
    private String uid;

    @Foreign(column = "voice", foreign = "id")
    protected MVoiceDetails voice;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public MVoiceDetails getVoice() {
        return voice;
    }

    public void setVoice(MVoiceDetails voice) {
        this.voice = voice;
    }

    /**
     * The id comes from the linked voice, so an entry whose voice is null throws
     * NullPointerException here.
     */
    @Override
    public String getId() {
        return voice.id;
    }

}
