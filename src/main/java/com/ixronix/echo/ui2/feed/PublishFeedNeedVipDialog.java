/*
 * Dialog shown when publishing a feed needs VIP. show() adds it under its own tag, initViews
 * builds the message and wires the button, and the button leads to the VIP management screen
 * before closing the dialog.
 */
package com.ixronix.echo.ui2.feed;

import android.support.v4.app.FragmentManager;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiVip;
import com.ixronix.echo.data.api2.ListScene;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.ui.vip.EchoVipManagerActivity;
import com.ixronix.echo.ui2.feed.base.BaseFeedDialog;
import com.garvobex.utils.TextStyle;
import com.garvobex.utils.SpanUtils;

public class PublishFeedNeedVipDialog extends BaseFeedDialog {


    private TextView mTvMessage;
    private View mBtnStart;

    /**
     * Returns the dialog so the caller can keep it or dismiss it.
     */
    public static PublishFeedNeedVipDialog show(FragmentManager fm) {
        PublishFeedNeedVipDialog dialog = new PublishFeedNeedVipDialog();
        dialog.show(fm, dialog.TAG());
        return dialog;
    }

    @Override
    protected String TAG() {
        // Fixed tag used by show(), so the fragment manager can look the dialog up by it.
        return "FEED_VIP_DIALOG";
    }

    @Override
    protected int viewRes() {
        return R.layout.dialog_publish_feed_need_vip;
    }

    @Override
    protected void initViews() {
        mTvMessage = (TextView) findViewById(R.id.tv_message);
        // The warning text comes from the system settings rather than a string resource, with
        // TextStyle.suffix appended as the second piece.
        Spanned cs = SpanUtils.toSpanned(new String[]{MSystem.getSystemSetting().getCan_not_send_feed_warn(), TextStyle.suffix});
        mTvMessage.setText(cs);
        mBtnStart = findViewById(R.id.btn_start);
        mBtnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start();
            }
        });
    }

    private void start() {
        // ListScene.feed marks the feed dialog as the source of any order made there.
        // The dialog is closed after the VIP screen is started.
        EchoVipManagerActivity.open(getActivity(), ListScene.feed);
        dismiss();
    }
}
