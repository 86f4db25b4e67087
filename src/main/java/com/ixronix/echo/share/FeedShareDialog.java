/*
 * A ShareChooserDialog with its feed entry switched on. Tapping that entry opens
 * PublishFeedActivity for the event set through setEvent, posts SHARE_CANCEL on the event bus,
 * then closes.
 */
package com.ixronix.echo.share;

import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.huodong.MEvent;
import com.ixronix.echo.ui2.feed.PublishFeedActivity;

/**
 * 直接分享到动态的弹窗
 */
public class FeedShareDialog extends ShareChooserDialog {

    @Override
    protected void onShareToFeed() {
        PublishFeedActivity.open(activity, helper.getEvent());
        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.SHARE_CANCEL);
        dismissAllowingStateLoss();
    }

    /**
     * Call this before the user taps the feed entry, since onShareToFeed reads the event back from
     * the helper.
     */
    public void setEvent(MEvent event) {
        helper.setEvent(event);
    }

    @Override
    protected boolean isFeedShareEnabled() {
        return true;
    }

}
