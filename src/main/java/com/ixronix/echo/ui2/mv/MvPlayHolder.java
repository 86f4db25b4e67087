/*
 * Inline video player that inflates the player layout, creates an
 * EchoAlbumWithSaveProgressFragment, and keeps its own play button, seek bar and time labels in
 * step with it. The intended order is: construct, call attachPlayerToActivity to add the fragment
 * into the video container, then call bindSitcomInfo or updateSitcomInfo. Those two put the sitcom
 * info into the fragment's arguments bundle and call refreshDate. The fragment reports back
 * through the VideoPlayCallback methods, which post view updates to the UI thread. On completion
 * the holder runs a pending action or asks the hosting EchoAlbumFragment for the next sitcom.
 */
package com.ixronix.echo.ui2.mv;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.live.MSitcomInfo;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.garvobex.framwork.BaseFragment;

/**
 * 播放器
 */
public class MvPlayHolder extends BaseHolder<Object> implements EchoMvPlayFragment.VideoPlayCallback {
    /**
     * Height over width: a container 1080 wide gets (int)(1080 × 0.5625) = 607.
     */
    public static final double ASPECT_RATIO = 9d / 16d; // 16:9
    private final View videoContainer;
    private int videoContainerId;
    /**
     * Set to null by clear; after that, the methods here that use it without a check must not be
     * called.
     */
    EchoMvPlayFragment playFragment;
    /**
     * Runs once at the next completion instead of advancing to the next sitcom, then is cleared.
     */
    private Runnable pendingAction;
    private View mediaControllerLayout;
    private ImageView playButton;
    private SeekBar seekBar;
    private final View fullScreenButton;
    private TextView currentTimeText;
    private TextView durationText;
    /**
     * The info currently loaded; it is compared by reference to decide whether a bind switches
     * videos.
     */
    private MSitcomInfo sitcomInfo;
    private View seekbarLayout;

    public MvPlayHolder(BaseFragment context) {
        this.context = context;
        this.setItemView(View.inflate(AppConfig.getApplication(), R.layout.album_video_player, null));
        videoContainerId = R.id.video_fl;
        mediaControllerLayout = findView2(R.id.media_controller_rl);
        playButton = (ImageView) findView2(R.id.iv_play_small);
        seekBar = (SeekBar) findView2(R.id.seekbar);
        fullScreenButton = findView2(R.id.full_screen);
        currentTimeText = (TextView) findView2(R.id.current_time);
        durationText = (TextView) findView2(R.id.duration);
        videoContainer = findView2(videoContainerId);
        seekbarLayout = findView2(R.id.seekbar_layout);
        playFragment = new EchoAlbumWithSaveProgressFragment();
        playFragment.setVideoPlayCallback(this);
        playFragment.setShowMvDetails(false);
        playFragment.setCodeRateVisible(true);
        playFragment.setShowDanmu(false);
        playButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        mediaControllerLayout.setOnClickListener(this);
        // Seek bar drags go straight to the fragment, which acts as the bar's change listener.
        seekBar.setOnSeekBarChangeListener(playFragment);
        // With no sitcom info yet, this hides the seek bar layout.
        toggleControllerVisibility();

        Bundle bundle = new Bundle();
        // The arguments bundle is created here and holds null until a bind; later refreshes put
        // the info into this same bundle.
        bundle.putSerializable("COM.IXRONIX.ECHO.KEY_LIVE", sitcomInfo);
        playFragment.setArguments(bundle);
        toggleControllerVisibility();
    }


    /**
     * 将播放器加到 activity 中
     */
    public void attachPlayerToActivity() {
        // The fragment is added into the video container by id, so this holder's view must already
        // be in the host activity's hierarchy when the transaction runs, and the host activity
        // must not be null.
        getHostActivity().getSupportFragmentManager()
                .beginTransaction()
                .add(videoContainerId, playFragment)
                .commit();
        setContainerWidth(ViewUtils.getWidth());
        setContainerHeight((int) (ViewUtils.getWidth() * ASPECT_RATIO));
    }

    public void bindSitcomInfo(MSitcomInfo data) {
        seekbarLayout.setVisibility(View.VISIBLE);
        resetProgressViews();
        // Reference comparison: passing the same object again counts as no change, while an equal
        // copy counts as a new video.
        boolean playNewVideo = data != sitcomInfo;

        // Runs before sitcomInfo is replaced because it must capture the position of the video
        // that is still playing.
        savePositionIfChanged(playNewVideo);
        sitcomInfo = data;

        if (sitcomInfo != null) {
            playFragment.setPreViewImage(sitcomInfo.getCover_url());
        }

        refreshPlayerData();
    }

    /**
     * 保存当前播放位置
     *
     * @param playNewVideo 播放新视频
     */
    private void savePositionIfChanged(boolean playNewVideo) {
        if (playNewVideo && playFragment != null && playFragment.getVideoView() != null) {
            int currentPosition = playFragment.getVideoView().getCurrentPosition();
            // Only a positive position is saved; a video still at 0 leaves the last position
            // untouched.
            if (currentPosition > 0) {
                playFragment.setLastPosition(currentPosition);
            }
        }
    }

    /**
     * 刷新播放数据
     */
    private void refreshPlayerData() {
        // Reuses the bundle set in the constructor, so getArguments must not be null here.
        playFragment.getArguments().putSerializable("COM.IXRONIX.ECHO.KEY_LIVE", sitcomInfo);
        playFragment.refreshDate();
    }

    private void resetProgressViews() {
        seekBar.setProgress(0);
        seekBar.setMax(0);
        currentTimeText.setText("00:00");
        durationText.setText("00:00");
    }


    public void updateSitcomInfo(MSitcomInfo data) {
        sitcomInfo = data;
        playFragment.getArguments().putSerializable("COM.IXRONIX.ECHO.KEY_LIVE", data);
        playFragment.refreshDate();
    }

    public int getCurrentPosition() {
        return playFragment.getCurrentPosition();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == playButton) {
            playFragment.playOrPause();
        } else if (v == fullScreenButton) {
            toggleFullScreen();
        } else if (v == mediaControllerLayout) {
            toggleControllerVisibility();
        }
    }

    /**
     * 点击播放器切换显隐
     */
    private void toggleControllerVisibility() {
        // Shows the bar only when it is hidden and a sitcom is loaded; in every other case it ends
        // up hidden.
        if (!seekbarLayout.isShown() && sitcomInfo != null) {
            seekbarLayout.setVisibility(View.VISIBLE);
        } else {
            seekbarLayout.setVisibility(View.GONE);
        }
    }

    public void toggleFullScreen() {
        Activity activity = getHostActivity();
        if (activity != null) {
            // Compares the requested orientation, not the current one, so an unspecified request
            // also switches to landscape; the soft keyboard is hidden on the way in.
            if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                ViewUtils.hideSoftKeyboard(activity);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    @Override
    public void clear() {
        super.clear();
        playFragment = null;
        pendingAction = null;
        seekBar.setOnSeekBarChangeListener(null);
    }

    public FragmentActivity getHostActivity() {
        return context != null ? context.getActivity() : null;
    }

    @Override
    public void onPlayStart() {
        if (getHostActivity() != null) {
            getHostActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updatePlayButton(true);
                }
            });
        }
    }

    @Override
    public void onPlayPause() {
        if (getHostActivity() != null) {
            getHostActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updatePlayButton(false);
                }
            });
        }
    }

    @Override
    public void onPlayComplete() {
        if (getHostActivity() != null) {
            getHostActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updatePlayButton(false);
                    // A pending action replaces auto-advance for exactly one completion.
                    if (pendingAction != null) {
                        pendingAction.run();
                        pendingAction = null;
                    } else {
                        playNextSitcom();
                    }
                }
            });
        }
    }

    /**
     * Requires the context fragment to be an EchoAlbumFragment; any other host throws
     * ClassCastException here.
     */
    private void playNextSitcom() {
        ((EchoAlbumFragment) context).playNext();
    }

    @Override
    public void onPlayError(int what, int extra) {
        if (getHostActivity() != null) {
            getHostActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updatePlayButton(false);
                }
            });
        }
    }

    public void updatePlayButton(boolean start) {
        // true shows the pause icon while playing; false shows the play icon.
        if (start) {
            playButton.setImageResource(R.drawable.ic_short_mv_pause);
        } else {
            playButton.setImageResource(R.drawable.ic_short_mv_play);
        }
    }

    @Override
    public void onProgressUpdate(final int currentPositionMillis, final int durationMillis) {
        if (getHostActivity() != null) {
            getHostActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    seekBar.setProgress(currentPositionMillis);
                    seekBar.setMax(durationMillis);
                    // Both values arrive in milliseconds and are turned into text by
                    // EchoUtils.formatDuration.
                    currentTimeText.setText(EchoUtils.formatDuration(currentPositionMillis));
                    durationText.setText(EchoUtils.formatDuration(durationMillis));
                }
            });
        }
    }

    @Override
    public void onConfigChanged(Configuration config) {
        // In landscape the container takes the screen height plus the absolute bottom bar height
        // as its width and the screen width as its height, shows the MV details and hides the
        // controller; portrait restores full width, the 16:9 height and the controller.
        if (isLandscape()) {
            playFragment.setShowMvDetails(true);
            setContainerWidth(ViewUtils.getHeight() + Math.abs(ViewUtils.BOTTOM_BAR_HEIGHT));
            setContainerHeight(ViewUtils.getWidth());
            mediaControllerLayout.setVisibility(View.GONE);
        } else if (isPortrait()) {
            playFragment.setShowMvDetails(false);
            setContainerWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setContainerHeight((int) (ViewUtils.getWidth() * ASPECT_RATIO));
            mediaControllerLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setContainerWidth(int width) {
        // The layout params can be null before the view sits in a parent, and in that case the
        // size is not applied.
        if (videoContainer.getLayoutParams() != null) {
            videoContainer.getLayoutParams().width = width;
        }
    }

    public void setContainerHeight(int height) {
        if (videoContainer.getLayoutParams() != null) {
            videoContainer.getLayoutParams().height = height;
        }
        // The controller overlay gets the same height as the video; its params are used without a
        // null check.
        mediaControllerLayout.getLayoutParams().height = height;
    }

    public boolean isLandscape() {
        return getResources3().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean isPortrait() {
        return getResources3().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public void setCountCallback(OnCountChangeListener countCallback) {
        // After clear, playFragment is null and the callback is quietly not set.
        if (playFragment != null) {
            playFragment.setCountAddCallback(countCallback);
        }
    }

    public void setCornerMark(String level, String text) {
        playFragment.setCornerMark(level, text);
    }

}
