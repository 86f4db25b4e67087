/*
 * Share-button click handler: marks the owning ShareDialog as clicked first, then runs shareSecond
 * and dismisses, so no cancel is reported on close.
 */
package com.ixronix.echo.share;

import android.view.View;

class SecondShareListener extends ShareDialog.ClickFlagListener {
    final ShareDialog dialog;

    SecondShareListener(ShareDialog dialog) {
        dialog.super();
        this.dialog = dialog;
    }

    @Override
    public void onThrottledClick(View v) {
        super.onThrottledClick(v);
        dialog.shareSecond();
        dialog.dismissAllowingStateLoss();
    }
}
