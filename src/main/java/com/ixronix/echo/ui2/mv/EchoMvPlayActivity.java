/*
 * Hosts full-screen playback of a LiveContent in an EchoLiveVideoPlayFragment and acts as the
 * MediaDataProvider that reads the current item from that fragment. open starts the activity with
 * the content stored under "BUNDLE_KEY_MV". The event bus stays registered from onCreate to
 * onDestroy, so comment events can raise the comment count shown.
 */
package com.ixronix.echo.ui2.mv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.live.LiveContent;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.ixronix.echo.ui2.live.fullscreen.EchoLiveVideoPlayFragment;
import com.ixronix.echo.ui2.live.trailer.MediaDataProvider;
import com.ixronix.echo.ui2.video.VideoUtils;

public class EchoMvPlayActivity extends EchoBaseActivity implements MediaDataProvider {

    private EchoLiveVideoPlayFragment mLiveFragment;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Landscape and fullscreen are set before super.onCreate, so the window is configured
        // before the pane is created.
        isPortrait = false;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        registerEventBus();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent goes to whichever play fragment is current, letting a running activity
        // switch content.
        if (mFragment instanceof EchoMvPlayFragment) ((EchoMvPlayFragment) mFragment).onNewIntent(intent);
        else if (mFragment instanceof EchoLiveVideoPlayFragment) ((EchoLiveVideoPlayFragment) mFragment).onNewIntent(intent);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean isTranslucentStatus() {
        return true;
    }

    @Override
    protected LibFragment onCreatePane() {
        // Swipe-to-finish is turned off so swipes during playback do not close the screen.
        setCanSwipeFinish(false);
        mLiveFragment = new EchoLiveVideoPlayFragment();
        return mLiveFragment;
    }

    public static void open(Context context, LiveContent liveContent) {
        // Null content starts nothing.
        if (liveContent == null) return;
        Intent intent = new Intent(context, EchoMvPlayActivity.class);
        intent.putExtra("BUNDLE_KEY_MV", liveContent);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        unregisterEventBus();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The fragment alone handles back: it may consume the press, and otherwise
        // finishOrJumpMain decides how to leave. super.onBackPressed is never called.
        if (!mLiveFragment.onBackPressed()) {
            mLiveFragment.finishOrJumpMain();
        }
    }

    public void onEventMainThread(MEchoEventBusEntity event) {
        switch (event.getEventBusType()) {
        case COMMENT_SUCCESS:
            if (event.getTag() instanceof LiveContent) {
                // Only a comment on the item now playing counts. That object's comment count is
                // raised by one and the controller is redrawn to show it.
                if (VideoUtils.isSameItem((LiveContent) event.getTag(), getCurrentMediaData())) {
                    LiveContent liveContent = getCurrentMediaData();
                    liveContent.setComment_count(liveContent.getComment_count() + 1);
                    mLiveFragment.updateControllerInfo();
                }
            }
            break;
        default:
            break;
        }
    }

    @Override
    public LiveContent getCurrentMediaData() {
        // Returns null until onCreatePane has created the fragment.
        return mLiveFragment != null ? mLiveFragment.getLiveShopDataAdapter().getCurrentMedia() : null;
    }

}
