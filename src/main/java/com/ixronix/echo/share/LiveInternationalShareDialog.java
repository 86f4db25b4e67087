/*
 * Extends the overseas share dialog with a share-to-feed entry on a live-specific layout. The
 * entry opens the feed publisher with the helper's live info and the current share type. It then
 * posts a share-cancel event and closes the dialog.
 */
package com.ixronix.echo.share;

import android.view.View;

import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.ui.widget.DebouncedClickListener;
import com.ixronix.echo.ui2.feed.PublishFeedActivity;

public class LiveInternationalShareDialog extends InternationalShareDialog {

    /**
     * The feed entry is visible only while this is 3, and that check runs once, in bindViews. So
     * setShareType must be called before the view is created to change whether the entry shows.
     */
    private int shareType = 3;

    @Override
    protected void bindViews(View rootView) {
        super.bindViews(rootView);
        View shareFeedView = rootView.findViewById(R.id.share_feed_v);
        // share_feed_v is used without a null check, so the live layout must contain it.
        shareFeedView.setVisibility(shareType == 3 ? View.VISIBLE : View.GONE);
        shareFeedView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The click reads shareType when it happens, so a later setShareType changes what
                // is passed to the publisher but not whether the entry is visible.
                shareToFeed(shareType);
            }
        });
    }

    private void shareToFeed(int shareType) {
        PublishFeedActivity.open(getActivity(), shareHelper.getLiveInfo(), shareType);
        // The publisher is opened first, then SHARE_CANCEL is posted on the event bus, and the
        // dialog is dismissed last.
        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.SHARE_CANCEL);
        dismissAllowingStateLoss();
    }

    public void setShareType(int type) {
        shareType = type;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_share_international_live;
    }
}
