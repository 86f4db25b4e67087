/*
 * Handles a dialog button press by flipping the shared static
 * EchoGiftBottomFragment.sForceOpenLimitGift flag, so each press reverses the previous setting,
 * whichever button was pressed.
 */
package com.ixronix.echo.ui2.play;

import android.content.DialogInterface;

import com.ixronix.echo.ui.channel.EchoGiftBottomFragment;

class EchoPlayActivity$7 implements DialogInterface.OnClickListener {
    final EchoPlayActivity activity;

    EchoPlayActivity$7(EchoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EchoGiftBottomFragment.sForceOpenLimitGift = !EchoGiftBottomFragment.sForceOpenLimitGift;
    }
}
