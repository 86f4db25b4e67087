/*
 * Portrait controller for a live stream whose only real behaviour is the fullscreen button. A
 * click pauses the music service and, when the video view allows fullscreen, unmutes the video and
 * requests landscape orientation. The other player callbacks do nothing or return false, and
 * setInfo only checks attachment.
 */
package com.ixronix.echo.ui2.live.fullscreen;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixronix.echo.R;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.ui2.video.PlayerEvents;

public class LivePControllerFragment extends BasePControllerFragment {
    /**
     * Filled in by the generated view binder, which also routes this button's clicks to onClick.
     */
    @BindView(R.id.fullscreen_iv)
    ImageView mFullscreenIv;


    @Override
    public void setInfo() {
        if (!isAdded()) {
            return;
        }
    }

    @Override
    public void initView() {
        super.initView();
    }


    @Override
    protected void onOrientationChange(int orientations) {
        setInfo();
    }

    @Override
    public void onPrepared(PlayerEvents player) {
        setInfo();
    }

    @Override
    public void onCompletion(PlayerEvents player) {

    }

    @Override
    public boolean onError(PlayerEvents player, int what, int extra) {
        return false;
    }

    @Override
    public boolean onInfo(PlayerEvents player, int what, int extra) {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.fullscreen_iv)
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.fullscreen_iv) {
            // Music is paused even when the video view refuses fullscreen.
            MusicManager.pauseService();
            if (mVideoViewFragment.isCanFullscreen()) {
                mVideoViewFragment.setMute(false);
                // Fullscreen happens only by requesting landscape; this fragment changes no views
                // itself.
                getActivity().setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    @Override
    public int getControllerLayout() {
        return R.layout.echo_live_portrait_controller;
    }

}
