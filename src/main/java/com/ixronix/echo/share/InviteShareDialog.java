/*
 * A six-channel invite share dialog built on ShareDialog. It supplies the layout and the six slot
 * view ids. It also adds a background view and a cancel view, and both of them only dismiss the
 * dialog.
 */
package com.ixronix.echo.share;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.echo.R;

public class InviteShareDialog extends ShareDialog {
    private View cancelView, backgroundView;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The background and cancel views are both null-checked, so a layout may leave either one
        // out.
        backgroundView = view.findViewById(R.id.famous_payment_dialog_bg);
        if (backgroundView != null){
            backgroundView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        cancelView = view.findViewById(R.id.cancel);
        if (cancelView != null) {
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }

        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.invite_share_dialog_layout;
    }

    /**
     * The six slots map in order to the wechat, pengyouquan, tencent, qq_z, sina and douban ids.
     * PostVoiceShareDialog uses the same order.
     */
    @Override
    public int getFirstViewId() {
        return R.id.wechat;
    }

    @Override
    public int getSecondViewId() {
        return R.id.pengyouquan;
    }

    @Override
    public int getThirdViewId() {
        return R.id.tencent;
    }

    @Override
    public int getFourthViewId() {
        return R.id.qq_z;
    }

    @Override
    public int getFifthViewId() {
        return R.id.sina;
    }

    @Override
    public int getSixthViewId() {
        return R.id.douban;
    }
}
