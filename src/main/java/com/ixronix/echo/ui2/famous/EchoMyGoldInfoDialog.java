/*
 * Displays one gold value in a prompt dialog. showDialog stores the string in the arguments bundle
 * under KEY_GOLD and shows the dialog with a fixed tag. initViews reads the value back into the
 * tv_gold label and makes the cancel button dismiss the dialog. initViews reads the arguments
 * without a null check, so the dialog must be created through showDialog.
 */
package com.ixronix.echo.ui2.famous;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.ixronix.android.ui.dialog.BasePromptDialog;
import com.ixronix.echo.R;

public class EchoMyGoldInfoDialog extends BasePromptDialog {
    private static final String KEY_GOLD = "key_gold";

    @Override
    protected int viewRes() {
        return R.layout.my_gold_info_dialog;
    }

    @Override
    protected void initViews() {
        Bundle arguments = getArguments();
        String gold = arguments.getString(KEY_GOLD);
        TextView textView = (TextView) findViewById(R.id.tv_gold);
        textView.setText(gold);
        findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public static void showDialog(FragmentManager fm, String gold) {
        EchoMyGoldInfoDialog dialog = new EchoMyGoldInfoDialog();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_GOLD, gold);
        dialog.setArguments(bundle);
        // The tag is a fixed string, so repeated calls add separate dialogs under the same tag.
        dialog.show(fm, "show gold");
    }
}
