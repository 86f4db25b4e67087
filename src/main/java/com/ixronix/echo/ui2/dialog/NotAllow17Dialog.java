/*
 * Asks whether the user is an adult before opening a channel. showWith passes the MChannel in the
 * arguments. OK records the user as adult and opens the channel's detail screen directly. Cancel
 * records the opposite and only closes.
 */
package com.ixronix.echo.ui2.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.ixronix.android.ui.dialog.BasePromptDialog;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.ui.channel.EchoChannelDetailsActivity;

public class NotAllow17Dialog extends BasePromptDialog {

    private View     mOkBtn;
    private View     mCancelBtn;
    private TextView mTvMessage;
    private MChannel mData;

    public static NotAllow17Dialog showWith(FragmentManager fm, MChannel data) {
        NotAllow17Dialog dialog = new NotAllow17Dialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_DATA", data);
        dialog.setArguments(bundle);
        dialog.show(fm, dialog.TAG());
        return dialog;
    }

    @Override
    protected void initViews() {
        if (getArguments() != null) {
            // mData stays null without arguments; in that case OK still records adult status but
            // opens nothing.
            mData = (MChannel) getArguments().getSerializable("EXTRA_DATA");
        }

        mOkBtn = findViewById(R.id.btn_ok);
        mCancelBtn = findViewById(R.id.btn_cancel);

        mOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adult flag is stored before open() runs, so it is set even when no channel
                // can be opened.
                EchoUtils.setAdult(true);
                open();
                dismissAllowingStateLoss();
            }
        });
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EchoUtils.setAdult(false);
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * When the activity or the channel is missing, this dismisses; the OK handler then dismisses
     * again right after.
     */
    private void open() {
        if (getActivity() != null && mData != null) {
            EchoChannelDetailsActivity.openDirectly(getActivity(), mData);
        } else {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Fixed tag used when showWith adds the dialog.
     */
    @Override
    protected String TAG() {
        return "NOT_ALLOW_DIALOG";
    }

    @Override
    protected int viewRes() {
        return R.layout.dialog_shao_nian_bu_yi;
    }
}
