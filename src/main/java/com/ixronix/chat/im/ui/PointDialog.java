/*
 * Prompt dialog for the fans group point layout; its single confirm button closes it.
 */
package com.ixronix.chat.im.ui;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;

import com.ixronix.android.ui.dialog.BasePromptDialog;
import com.ixronix.echo.R;

public class PointDialog extends BasePromptDialog {

    @Override
    protected void initViews() {
        Button confirmBtn = (Button) findViewById(R.id.confirm_btn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing state loss lets the dismiss go through even after the host has saved
                // its state, instead of throwing.
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    protected int viewRes() {
        return R.layout.dialog_fans_group_point;
    }

    public static void show(FragmentManager fragmentManager) {
        PointDialog dialog = new PointDialog();
        dialog.show(fragmentManager, "PointDialog");
    }
}
