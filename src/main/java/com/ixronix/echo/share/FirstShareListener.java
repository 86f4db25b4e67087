/*
 * Share-button click handler: marks the owning ShareDialog as clicked first, then runs shareFirst
 * and dismisses, so no cancel is reported on close.
 */
package com.ixronix.echo.share;

import android.view.View;

class FirstShareListener extends ShareDialog.ClickFlagListener {
    final ShareDialog dialog;

    FirstShareListener(ShareDialog dialog) {
        dialog.super();
        this.dialog = dialog;
    }

    @Override
    public void onThrottledClick(View v) {
        super.onThrottledClick(v);
        dialog.shareFirst();
        dialog.dismissAllowingStateLoss();
    }
}
