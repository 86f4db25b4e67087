/*
 * The general share sheet built on ShareDialog. It picks a domestic or international layout,
 * returns the six platform view ids, and wires the background and cancel views to one dismiss
 * listener. The feed entry and its divider are hidden unless a subclass overrides
 * isFeedShareEnabled, and that subclass then supplies the tap behavior in onShareToFeed.
 */
package com.ixronix.echo.share;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.LanguageManager;
import com.garvobex.click.ClickThrottleListener;

/**
 * 普通的分享弹窗
 */
public class ShareChooserDialog extends ShareDialog {

    private View dialogBgView;
    private View cancelView;
    /**
     * This listener is shared by the background and cancel views. setDismissListener only takes
     * effect if it is called before onCreateView, because the listener is attached there.
     */
    private View.OnClickListener dismissListener = (v -> dismiss());

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        View shareToFeedView = root.findViewById(R.id.share_to_feed);
        if (shareToFeedView != null) {
            if (!isFeedShareEnabled()) {
                shareToFeedView.setVisibility(View.GONE);
                // Any layout that has share_to_feed must also have share_to_feed_line, because
                // this lookup is not null-checked.
                root.findViewById(R.id.share_to_feed_line).setVisibility(View.GONE);
            } else {
                shareToFeedView.setOnClickListener(new ClickThrottleListener() {
                    @Override
                    public void onThrottledClick(View view) {
                        onShareToFeed();
                    }
                });
            }
        }
        // A tap on the famous_payment_dialog_bg view closes the dialog the same way cancel does.
        dialogBgView = root.findViewById(R.id.famous_payment_dialog_bg);
        if (dialogBgView != null) {
            dialogBgView.setOnClickListener(dismissListener);
        }
        cancelView = root.findViewById(R.id.cancel);
        if (cancelView != null) {
            cancelView.setOnClickListener(dismissListener);
        }
        return root;
    }

    @Override
    public int getLayoutId() {
        // Overseas builds use dialog_share_international; every other build uses
        // share_dialog_layout.
        return LanguageManager.isOverseasApp() ? R.layout.dialog_share_international : R.layout.share_dialog_layout;
    }

    public void setDismissListener(View.OnClickListener dismissListener) {
        this.dismissListener = dismissListener;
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

    /**
     * Off by default, so this class hides the feed entry and never calls onShareToFeed.
     */
    protected boolean isFeedShareEnabled() {
        return false;
    }

    protected void onShareToFeed() {

    }

}
