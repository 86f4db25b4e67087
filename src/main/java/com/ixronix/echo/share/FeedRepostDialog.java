/*
 * A share chooser whose feed entry reposts the attached feed. A feed with activity id 0 only shows
 * an uploading toast and leaves the dialog open. Any other feed opens the repost screen, and the
 * dialog then closes. Call setFeed before the user picks the feed entry.
 */
package com.ixronix.echo.share;

import com.ixronix.android.app.IContext;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.feed.MFeed;
import com.ixronix.echo.ui2.feed.EchoRepostActivity;
import com.garvobex.utils.SettingsUtils;

public class FeedRepostDialog extends ShareChooserDialog {

    @Override
    protected void onShareToFeed() {
        if (helper.getFeed() != null) {
            // An activity id of 0 means the feed has no server id yet, so it cannot be reposted.
            // Returning here skips the dismiss below, so the chooser stays on screen.
            if (helper.getFeed().getActivity_id() == 0) {
                SettingsUtils.showToast(activity, R.string.feed_uploading);
                return;
            } else {
                EchoRepostActivity.open((IContext) activity, helper.getFeed());
            }
        }
        dismissAllowingStateLoss();
    }

    public void setFeed(MFeed f) {
        helper.setFeed(f);
    }

    @Override
    protected boolean isFeedShareEnabled(){
        return true;
    }

}
