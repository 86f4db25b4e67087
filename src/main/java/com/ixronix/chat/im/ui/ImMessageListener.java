/*
 * Callback that pushes IM messages to the UI, one at a time or as a batch, and reports a failure
 * on one message with a code.
 */
package com.ixronix.chat.im.ui;

import com.ixronix.echo.gdmodel.IMMessage;

public interface ImMessageListener {
    void notifyUI(boolean batch, IMMessage... messages);

    void onError(IMMessage message, int code);
}
