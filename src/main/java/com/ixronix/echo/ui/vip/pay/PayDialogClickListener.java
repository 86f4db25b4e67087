/*
 * Dialog click listener that keeps a reference to the EchoPayActivity it was constructed with.
 */
package com.ixronix.echo.ui.vip.pay;

import android.content.DialogInterface;

class PayDialogClickListener implements DialogInterface.OnClickListener {

    final EchoPayActivity activity;

    PayDialogClickListener(EchoPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
