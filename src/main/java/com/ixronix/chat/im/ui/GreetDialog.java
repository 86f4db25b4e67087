/*
 * Shows a prompt dialog on a centered card 260dp wide. Cancel just dismisses it; setup dismisses
 * it and opens GroupWelcomeActivity for the group set through setGroupInfo.
 */
package com.ixronix.chat.im.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronix.android.ui.dialog.BasePromptDialog;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.group.GroupInfo;

public class GreetDialog extends BasePromptDialog {


    Button mSetupBtn;
    TextView mCancelTv;

    /**
     * Must be set before the setup button is tapped, since it is passed to GroupWelcomeActivity as
     * stored.
     */
    GroupInfo mGroupInfo;

    @Override
    protected void initViews() {
        mSetupBtn = (Button) findViewById(R.id.setup_btn);
        mCancelTv = (TextView) findViewById(R.id.cancel_tv);
        // 260dp is converted to pixels for the card width, and the height follows its content.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewUtils.dp2Px(260), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mCardView.setLayoutParams(params);
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismissAllowingStateLoss does not throw if the host's state has already been
                // saved.
                dismissAllowingStateLoss();
            }
        });
        mSetupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the welcome screen opens.
                dismissAllowingStateLoss();
                GroupWelcomeActivity.open(getActivity(), mGroupInfo);
            }
        });
    }

    @Override
    protected int viewRes() {
        return R.layout.dialog_greet;
    }

    public GroupInfo getGroupInfo() {
        return mGroupInfo;
    }

    public void setGroupInfo(GroupInfo mGroupInfo) {
        this.mGroupInfo = mGroupInfo;
    }
}
