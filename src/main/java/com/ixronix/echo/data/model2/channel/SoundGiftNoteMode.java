/*
 * Holds one gift note as six read-only strings: the sound it went to, the sender's name and
 * avatar, and the gift's name and icon.
 */
package com.ixronix.echo.data.model2.channel;

import com.ixronix.android.data.model.BaseModel;

/**
 * A note that someone gave a gift to a sound, shown on the sound's page.
 */
public class SoundGiftNoteMode extends BaseModel {
    /**
     * Identifies the sound, while sound_name is only the text shown for it.
     */
    private String sound_id;
    private String sender_name;
    private String sender_avatar;
    private String sound_name;
    private String gift_name;
    private String gift_icon;

    public String getSound_id() {
        return sound_id;
    }

    public String getSender_name() {
        return sender_name;
    }

    public String getSender_avatar() {
        return sender_avatar;
    }

    public String getSound_name() {
        return sound_name;
    }

    public String getGift_name() {
        return gift_name;
    }

    public String getGift_icon() {
        return gift_icon;
    }
}
