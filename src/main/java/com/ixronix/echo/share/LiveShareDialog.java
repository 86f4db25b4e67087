/*
 * A live share dialog built on ShareDialog, with six domestic channel slots and an echo entry that
 * reposts the live content to the feed. The echo entry is shown only when the share type is 3.
 * Tapping it opens the feed publisher, posts a share-cancel event and closes the dialog. If
 * setHideSystemUi(true) was called, dismissing the dialog hides the activity's system UI again.
 */
package com.ixronix.echo.share;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.SystemUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.ui2.feed.PublishFeedActivity;

public class LiveShareDialog extends ShareDialog {
    private View backgroundView;
    private LinearLayout echoLayout;
    /**
     * When this is set, onDismiss hides the system UI, so a full-screen live screen goes back to
     * immersive once the dialog closes.
     */
    private boolean hideSystemUiOnDismiss;

    public void setHideSystemUi(boolean hideSystemUiOnDismiss) {
        this.hideSystemUiOnDismiss = hideSystemUiOnDismiss;
    }

    /**
     * The default is 3, which keeps the echo entry visible. Other values hide the entry but are
     * still passed to the publisher.
     */
    private int shareType = 3;

    public void setShareType2(int type) {
        this.shareType = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set after super.onCreate, so it overrides whatever value ShareDialog gave
        // autoSize.
        autoSize = false;
    }

    /**
     * The method is public and re-reads shareType each time, so a caller can run it again after
     * setShareType2 on an inflated view. Layouts without ll_echo are skipped.
     */
    public void updateEchoVisibility(View view) {
        if (view.findViewById(R.id.ll_echo) != null) {
            if (shareType == 3) {
                view.findViewById(R.id.ll_echo).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.ll_echo).setVisibility(View.GONE);
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        backgroundView = view.findViewById(R.id.famous_payment_dialog_bg);
        echoLayout = (LinearLayout) view.findViewById(R.id.ll_echo);
        if (echoLayout!=null){
            echoLayout.setOnClickListener(echoClickListener);
        }
        if (backgroundView != null){
            backgroundView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        updateEchoVisibility(view);

        return view;
    }
    
    /**
     * This field is initialised when the dialog is constructed, before onCreateView runs, so it is
     * never null when the listener is attached to the echo view.
     */
    private View.OnClickListener echoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            shareToFeed(shareType);
        }
    };

    private void shareToFeed(int shareType) {
        // activity and getLiveInfo come from ShareDialog, so the live info must be set on the
        // dialog before the echo entry is tapped.
        PublishFeedActivity.open(activity, getLiveInfo(), shareType);
        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.SHARE_CANCEL);
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Logs.d("LiveShareDialog", "hideSystemUI");
        // The super call runs first, so the dialog has already finished its dismiss before the
        // system UI is hidden.
        if (hideSystemUiOnDismiss) {
            SystemUtils.hideSystemUI(getActivity());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_share_dialog_layout;
    }

    /**
     * The six slots map in order to WeChat, friend circle, QQ, QQ zone, Weibo and Douban rows of
     * the live layout.
     */
    @Override
    public int getFirstViewId() {
        return R.id.ll_wechat;
    }

    @Override
    public int getSecondViewId() {
        return R.id.ll_friend_circle;
    }

    @Override
    public int getThirdViewId() {
        return R.id.ll_qq;
    }

    @Override
    public int getFourthViewId() {
        return R.id.ll_qq_zone;
    }

    @Override
    public int getFifthViewId() {
        return R.id.ll_weibo;
    }

    @Override
    public int getSixthViewId() {
        return R.id.ll_douban;
    }
}
