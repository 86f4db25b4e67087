/*
 * A VIP-expired dialog that offers to buy again or cancel. showDialog shows it only when the
 * current account is not VIP. Continuing opens the VIP management screen for the expiry scene and
 * leaves the dialog up. Cancelling, pressing Back, or any call to dismissAllowingStateLoss closes
 * the dialog and finishes the host activity.
 */
package com.ixronix.echo.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.android.ui.dialog.EchoDialogFragment;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.api2.ListScene;
import com.ixronix.echo.ui.vip.EchoVipManagerActivity;

/**
 * <p>
 * VIP 过期
 * </p>
 */
public class VipOvertimeDialog extends EchoDialogFragment {
    private TextView mTvContinueBuy;
    private TextView mTvCancle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Attaches the key listener to the Dialog returned by getDialog before the base view is
        // created.
        OnkeyDownListener();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initViews() {
        mTvContinueBuy = (TextView) findViewById(R.id.tv_continue_buy_vip);
        mTvCancle = (TextView) findViewById(R.id.tv_cancel);
        // Both buttons share one listener, which tells them apart by view id.
        mTvContinueBuy.setOnClickListener(mOnClickListener);
        mTvCancle.setOnClickListener(mOnClickListener);
    }

    public static void showDialog(FragmentManager fm) {
        if(!EchoUtils.getCurrentAccount().isVip()){
            VipOvertimeDialog mViewAllPlaylistDialog = new VipOvertimeDialog();
            mViewAllPlaylistDialog.show(fm, "");
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_continue_buy_vip:
                    // Only opens the VIP screen; the dialog is not dismissed on this path.
                    start();
                    break;

                case R.id.tv_cancel:
                    // Cancel closes the dialog and then finishes its host activity.
                    dismiss();
                    getActivity().finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int layoutRes() {
        return R.layout.dialog_vip_overtime;
    }

    private void OnkeyDownListener() {
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // Only the Back press is handled here. Returning true consumes it so the default
                // cancel does not run, while other keys and the Back release return false and get
                // default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dismissAllowingStateLoss();
                    getActivity().finish();
                    return true;
                } else {
                    return false;
                }

            }
        });

    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        // Every state-loss dismiss also finishes the host activity, whichever path triggered it.
        getActivity().finish();
    }

    private void start() {
        EchoVipManagerActivity.open(getActivity(),ListScene.expireVip);
    }
}
