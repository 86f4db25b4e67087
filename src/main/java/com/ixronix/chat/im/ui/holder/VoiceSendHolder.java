/*
 * Voice holder for outgoing messages, using the send layout with no extra behaviour.
 */
package com.ixronix.chat.im.ui.holder;

import android.view.ViewGroup;

import com.ixronix.echo.R;

public class VoiceSendHolder extends VoiceHolder {
    public VoiceSendHolder(ViewGroup parent) {
        super(parent, R.layout.item_voice_send);
    }
}
