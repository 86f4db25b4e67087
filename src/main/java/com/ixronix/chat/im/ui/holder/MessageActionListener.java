/*
 * Callbacks a chat holder calls to ask whether to show a timestamp and to request a resend, image
 * viewing or deletion.
 */
package com.ixronix.chat.im.ui.holder;

import com.ixronix.echo.gdmodel.IMMessage;

public interface MessageActionListener {
        boolean showTime(IMMessage iMMessage);

        void reSend(IMMessage data, BaseChatHolder<? extends IMMessage> baseChatHolder);

        void openImage(IMMessage data);

        void onMessageDelete(IMMessage data);

}
