/*
 * Second dialog click listener that keeps a reference to the EchoPayActivity it was constructed
 * with.
 */
package com.ixronix.echo.ui.vip.pay;

import android.content.DialogInterface;

class PayDialogOtherClickListener implements DialogInterface.OnClickListener {

    final EchoPayActivity activity;

    PayDialogOtherClickListener(EchoPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
