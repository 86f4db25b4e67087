/*
 * Share-button click handler: dialog.super() ties the inherited clicked flag to this dialog, which
 * is set before shareFifth runs and the dialog dismisses.
 */
package com.ixronix.echo.share;

import android.view.View;

class FifthShareListener extends ShareDialog.ClickFlagListener {
    final ShareDialog dialog;

    FifthShareListener(ShareDialog dialog) {
        dialog.super();
        this.dialog = dialog;
    }

    @Override
    public void onThrottledClick(View v) {
        super.onThrottledClick(v);
        dialog.shareFifth();
        dialog.dismissAllowingStateLoss();
    }
}
