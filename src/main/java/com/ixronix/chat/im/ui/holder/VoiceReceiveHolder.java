/*
 * Voice holder for incoming messages. It shows the unread dot only when the message's unread flag
 * is 1; since setRead rebinds through this override, the dot hides after first playback.
 */
package com.ixronix.chat.im.ui.holder;

import android.view.ViewGroup;

import com.ixronix.echo.R;
import com.ixronix.echo.gdmodel.IMMessage;

public class VoiceReceiveHolder extends VoiceHolder {
    public VoiceReceiveHolder(ViewGroup parent) {
        super(parent, R.layout.item_voice_receive);
    }

    @Override
    public void setData(IMMessage iMMessage) {
        super.setData(iMMessage);
        setVisible(R.id.unread_v, iMMessage.getUnread() == 1);
    }
}
