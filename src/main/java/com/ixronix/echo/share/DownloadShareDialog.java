/*
 * A ShareDialog variant for the download share sheet. It returns the download_share layout and the
 * six platform view ids through overridden getters. Its cancel view does more than close: it
 * dismisses the dialog and then opens the VIP manager screen for the helper's live info in the
 * offline list scene.
 */
package com.ixronix.echo.share;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ListScene;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui.vip.EchoVipManagerActivity;

public class DownloadShareDialog extends ShareDialog {

    private View cancelView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // The cancel view is looked up in the root the base class inflated; a layout without
        // R.id.cancel gets no listener.
        cancelView = root.findViewById(R.id.cancel);
        if (cancelView != null) {
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // The helper's live info is cast to MVoiceDetails, so any other type there
                    // throws a ClassCastException on tap.
                    EchoVipManagerActivity.open(activity, (MVoiceDetails) helper.getLiveInfo(), ListScene.offline);
                }
            });
        }
        return root;
    }

    @Override
    public int getLayoutId() {
        return R.layout.download_share;
    }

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
