/*
 * Shows a confirm or cancel dialog for page items of type 90 on the app's first registered
 * activity; confirming opens the gold-to-money screen.
 */
package com.ixronix.echo.action;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ixronix.android.ui.dialog.PromptDialog;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.echo.ui2.famous.EchoMyGoldGoldToMoneyActivity;

public class GoldPromptAction extends PromptAction {

    @Override
    public void showPrompt(final PageItem item) {
        // Other types, and a first activity that is missing or is not a FragmentActivity, show
        // nothing.
        if (item.getType() == 90) {
            final Activity activity = APPConfig.getFirstActivity();
            if (activity instanceof FragmentActivity) {
                // The item's fields fill the dialog: the title as title, the path as message, the
                // image url as confirm label and the subtitle as cancel label.
                new PromptDialog.Builder()
                        .setTitle(item.getTitle())
                        .setMessage(item.getPath())
                        // confirm
                        .setConfirmTitle(item.getImageUrl())
                        .setCancelTitle(item.getSubtitle())
                        .setConfirmClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EchoMyGoldGoldToMoneyActivity.open(activity);
                            }
                        })
                        .show3(((FragmentActivity) activity).getSupportFragmentManager());
            }
        }
    }
}
