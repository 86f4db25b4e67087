/*
 * Share-button click handler: sets the owning ShareDialog's clicked flag, runs shareSeventh, then
 * dismisses, so the close is not reported as a cancel.
 */
package com.ixronix.echo.share;

import android.view.View;

class FacebookShareListener extends ShareDialog.ClickFlagListener {
    final ShareDialog dialog;

    FacebookShareListener(ShareDialog dialog) {
        dialog.super();
        this.dialog = dialog;
    }

    @Override
    public void onThrottledClick(View v) {
        super.onThrottledClick(v);
        dialog.shareSeventh();
        dialog.dismissAllowingStateLoss();
    }
}
