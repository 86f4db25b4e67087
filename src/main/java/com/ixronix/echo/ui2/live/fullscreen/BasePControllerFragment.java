package com.ixronix.echo.ui2.live.fullscreen;

import butterknife.ButterKnife;

import com.ixronix.echo.ui2.video.BaseControllerFragment;
import com.ixronix.echo.ui2.video.PlayerEvents;
import com.ixronix.echo.ui2.video.VideoViewFragment;

/**
 * Base of the portrait controllers laid over the player. The host sets mVideoViewFragment before
 * the controller is used, and registers the controller for the player events it implements.
 */
public abstract class BasePControllerFragment extends BaseControllerFragment implements
        PlayerEvents.PreparedListener, PlayerEvents.CompletionListener, PlayerEvents.ErrorListener,
        PlayerEvents.InfoListener {

    public VideoViewFragment mVideoViewFragment;

    /**
     * Binds the subclass's annotated views and clicks to the inflated controller layout.
     */
    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this, mContentView);
    }
}
