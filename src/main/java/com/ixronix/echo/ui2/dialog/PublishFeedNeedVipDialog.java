/*
 * Tells the user that publishing a feed needs VIP. The message is the warning text from the system
 * settings, rendered as HTML in the highlight color. The start button opens the VIP management
 * screen for the feed scene and then dismisses.
 */
package com.ixronix.echo.ui2.dialog;

import android.support.v4.app.FragmentManager;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.ixronix.android.ui.dialog.BasePromptDialog;
import com.ixronix.android.utils.AppConstants;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ListScene;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.ui.vip.EchoVipManagerActivity;

public class PublishFeedNeedVipDialog extends BasePromptDialog {

    private View     mBtnStart;
    private TextView mTvMessage;

    public static PublishFeedNeedVipDialog show(FragmentManager fm) {
        PublishFeedNeedVipDialog dialog = new PublishFeedNeedVipDialog();
        dialog.show(fm, dialog.TAG());
        return dialog;
    }

    @Override
    protected void initViews() {
        mTvMessage = (TextView) findViewById(R.id.tv_message);
        // The wording comes from MSystem's system setting, not from string resources, so it
        // changes with that setting.
        Spanned content = StringUtils.getHtmlString(MSystem.getSystemSetting().getCan_not_send_feed_warn(), AppConstants.HIGHLIGHT_COLOR);
        mTvMessage.setText(content);
        mBtnStart = findViewById(R.id.btn_start);
        mBtnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start();
            }
        });
    }

    private void start() {
        // ListScene.feed is passed so the VIP screen is opened for the feed scene; the dialog is
        // then dismissed.
        EchoVipManagerActivity.open(getActivity(), ListScene.feed);
        dismiss();
    }

    @Override
    protected String TAG() {
        // Fixed tag used by show().
        return "FEED_VIP_DIALOG";
    }

    @Override
    protected int viewRes() {
        return R.layout.dialog_publish_feed_need_vip;
    }
}
