/*
 * Prompt dialog that shows a formatted message and closes when its confirm button is tapped. The
 * static show method creates it and adds it under the "AWARD" tag. The message comes from
 * StringUtils.getHtmlString, which gets two plain strings and one string to highlight in #00AE05.
 */
package com.ixronix.echo.ui2.channel;

import android.support.v4.app.FragmentManager;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.ixronix.android.ui.dialog.BasePromptDialog;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;

public class JoinAwardDialog extends BasePromptDialog {

    private TextView mTvMessage;
    private View     mButton;

    /**
     * Returns the dialog so callers can keep a handle; the fragment manager shows it under the tag
     * from TAG().
     */
    public static JoinAwardDialog show(FragmentManager fm) {
        final JoinAwardDialog dialog = new JoinAwardDialog();
        dialog.show(fm, dialog.TAG());
        return dialog;
    }

    @Override
    protected void initViews() {
        mTvMessage = (TextView) findViewById(R.id.tv_message);
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The first array holds the two plain parts, the second ends with "~", and the second
        // array holds the part drawn in the given color.
        Spanned spanned = StringUtils.getHtmlString(
                new String[]{getString(R.string.remember_back_to_see), getString(R.string.o) + "~"},
                new String[]{getString(R.string.dialog_lottery_won)}, "#00AE05");
        mTvMessage.setText(spanned);
    }

    @Override
    protected int viewRes() {
        return R.layout.dialog_join_award;
    }

    @Override
    protected String TAG() {
        return "AWARD";
    }
}
