/*
 * Overrides onClick directly: calls super.onThrottledClick to set the dialog's clicked flag, then
 * runs shareThird and dismisses the dialog.
 */
package com.ixronix.echo.share;

import android.view.View;

class ThirdShareListener extends ShareDialog.ClickFlagListener {
    final ShareDialog dialog;

    ThirdShareListener(ShareDialog dialog) {
        dialog.super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        super.onThrottledClick(v);
        dialog.shareThird();
        dialog.dismissAllowingStateLoss();
    }
}
