/*
 * Drives the portrait controls for MMv playback: views are bound in onCreateView and released in
 * onDestroyView, the fullscreen button turns the activity to landscape when the player allows it
 * or shows a hint otherwise, and the next button posts VIDEO_NEXT on the event bus. The player
 * callbacks do nothing beyond calling setInfo, which does no work except check that the fragment
 * is attached.
 */
package com.ixronix.echo.ui2.live.fullscreen;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.ui2.live.trailer.MvDetailPopupWindowManager;
import com.ixronix.echo.ui2.video.PlayerEvents;

public class MvPControllerFragment extends BasePControllerFragment {
    @BindView(R.id.fullscreen_iv)
    ImageView mFullscreenIv;

    @BindView(R.id.next_iv)
    ImageView mNextIv;
    @BindView(R.id.iv_play_small)
    ImageView mIvPlaySmall;

    private Unbinder mUnbinder;

    @Override
    public void onCompletion(PlayerEvents events) {
    }

    @Override
    public boolean onError(PlayerEvents events, int framework_err, int impl_err) {
        return false;
    }

    @Override
    public boolean onInfo(PlayerEvents events, int frameworkErr, int implErr) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding happens after the base class inflates the view, so the base class must return
        // the inflated view.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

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
    protected void onOrientationChange(int orientation) {
        setInfo();
    }

    @Override
    public void onPrepared(PlayerEvents events) {
        setInfo();
    }

    @Override
    public void onDestroyView() {
        // The unbinder is cleared after use, so a later onDestroyView does not unbind twice and
        // throw.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The player reference is dropped before the base class is destroyed.
        mVideoViewFragment = null;
        super.onDestroy();
    }

    @OnClick({R.id.fullscreen_iv, R.id.next_iv})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fullscreen_iv:
                // Any open detail popup is closed before the orientation changes.
                MvDetailPopupWindowManager.getInstance2().dismissIfShowing();
                if (mVideoViewFragment.isCanFullscreen()) {
                    // Landscape is requested only when the player reports that full screen is
                    // allowed; otherwise a hint is shown.
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    toast(R.string.can_not_full_screen_hint);
                }
                break;
            case R.id.next_iv:
                MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.VIDEO_NEXT);
                break;
        }
    }

    public void pausePlay() {
        // The play icon's click handling is triggered only while the video is playing, so a
        // stopped video is left as it is.
        if (mVideoViewFragment.isPlaying()) {
            mIvPlaySmall.performClick();
        }
    }

    @Override
    public int getControllerLayout() {
        return R.layout.echo_mv_portrait_controller;
    }
}
