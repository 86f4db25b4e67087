/*
 * Shows a pre-roll ad before music as a view driven by PreAdManager: the constructor registers the
 * holder and clear unregisters it. The manager passes the ad through showPreAd and then asks for
 * an image or a video; when the media is ready the holder starts the manager's countdown, which
 * reports back through onProgress, and on a load or playback error the holder stops itself and
 * lets the manager continue. onStop ends playback, hides the row and drops the context.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.ixronix.android.app.IContext;
import com.ixronix.android.utils.GifUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ListScene;
import com.ixronix.echo.data.model2.voice.PreAd;
import com.ixronix.echo.manager.PreAdManager;
import com.ixronix.echo.ui.index.EchoWebviewActivity;
import com.ixronix.echo.ui.vip.EchoVipManagerActivity;
import com.ixronix.echo.ui2.video.PlayerEvents;
import com.ixronix.echo.ui2.video.VideoViewPlayer;
import com.garvobex.click.ClickThrottleListener;

public class PreMusicAdHolder extends BaseHolder<PreAd> implements PreAdManager.AdView {

    private ImageView adImage;
    private TextView  countDownView;
    private TextView  cancelView;
    private ImageView volumeView;
    private VideoViewPlayer videoController;
    private                     pl.droidsonroids.gif.GifDrawable gifDrawable;
    private                     boolean muted    = false;
    private                     boolean playable = true;

    public PreMusicAdHolder(IContext context, View itemView) {
        super(itemView);
        setContext(context);
        // The row stays hidden until bind receives a non-null ad or onStart runs.
        itemView.setVisibility(View.GONE);
        adImage = (ImageView) findView2(R.id.iv_pre_music_ad);
        countDownView = (TextView) findView2(R.id.tv_ad_time);
        cancelView = (TextView) findView2(R.id.v_cancel_ad);
        volumeView = (ImageView) findView2(R.id.iv_ad_volume);
        // Throttled listeners absorb repeated taps. The null check matters because onStop sets
        // context to null.
        cancelView.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {
                if (PreMusicAdHolder.this.context != null) {
                    EchoVipManagerActivity.open(PreMusicAdHolder.this.context.getActivity(), ListScene.vipAd);
                }
            }
        });

        volumeView.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {
                // Before a video player exists only the flag and the icon change; an existing
                // player is muted or unmuted at once.
                muted = !muted;
                updateVolumeIcon();
                if (videoController != null) {
                    videoController.setMuted(muted);
                }
            }
        });
        itemView.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {
                // Opens the click url in a web view only when an ad is bound and its url is
                // non-empty.
                if (getItem() != null && StringUtils.isNotEmpty(getItem().getClick_url())) {
                    EchoWebviewActivity.open(getContext2().getActivity(), "", getItem().getClick_url());
                }
            }
        });

        PreAdManager.getInstance().setView(this);
    }

    @Override
    public void showPreAd(PreAd ad) {
        bind(ad);
    }

    @Override
    public void bind(PreAd data) {
        super.bind(data);
        if (data == null) {
            itemView.setVisibility(View.GONE);
            return;
        } else {
            itemView.setVisibility(View.VISIBLE);
        }
        // Hidden on every bind; only showVideo shows it, so image ads get no volume control.
        volumeView.setVisibility(View.GONE);
    }

    private void updateVolumeIcon() {
        int resId =
                muted ? R.drawable.ic_ad_volume_off : R.drawable.ic_ad_volume_on;
        volumeView.setImageResource(resId);
    }

    public void enablePlay() {
        playable = true;
    }

    public void disablePlay() {
        playable = false;
    }

    @Override
    public void showImage(String url) {
        GifUtils.loadGifWithCallback(url, adImage, new GifUtils.ImageLoadCallback() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                adImage.setImageBitmap(loadedImage);
                // The timer starts only while the manager reports the sound as not ready; the same
                // check on failure decides whether to skip the ad.
                if (!PreAdManager.getInstance().isSoundReady()) startAd();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (!PreAdManager.getInstance().isSoundReady()) {
                    skipAd();
                }
            }
        });
    }

    @Override
    public void showVideo(String url) {
        volumeView.setVisibility(View.VISIBLE);
        updateVolumeIcon();
        // The player is created once per holder and reused; later calls only change the data
        // source.
        if (videoController == null) {
            videoController = new VideoViewPlayer(itemView.getContext());
            videoController.getVideoView().setVisibility(View.GONE); // hide when view not prepared
            videoController.setAspectRatio(1);
            videoController.getVideoView().setBackgroundColor(0xff000000);
            // -1 is MATCH_PARENT; index 0 places the video beneath the row's other children, and
            // the row must be a RelativeLayout for the cast below.
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    -1, -1);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            ((RelativeLayout) itemView).addView(videoController.getVideoView(), 0, params);
            videoController.setOnPreparedListener(new PlayerEvents.PreparedListener() {
                @Override
                public void onPrepared(PlayerEvents mp) {
                    // On prepare the video grows to fill the row and the countdown starts; on
                    // error the ad is skipped and true marks the error handled.
                    setVideoSize(true);
                    startAd();
                }
            });
            videoController.setOnErrorListener(new PlayerEvents.ErrorListener() {
                @Override
                public boolean onError(PlayerEvents mp, int what, int extra) {
                    skipAd();
                    return true;
                }
            });
        }
        videoController.setDataSource(url);
        videoController.start();
        videoController.getVideoView().setVisibility(View.VISIBLE);
        setVideoSize(false);
    }

    // the video stays 1x1 until it is prepared, then fills the parent
    private void setVideoSize(boolean fullscreen){
        View videoView = videoController.getVideoView();
        ViewGroup.LayoutParams videoControllerParams = videoView.getLayoutParams();
        if (!fullscreen) {
            videoControllerParams.width = 1;
            videoControllerParams.height = 1;
        } else {
            videoControllerParams.width = -1;
            videoControllerParams.height = -1;
        }
        videoView.setLayoutParams(videoControllerParams);
    }

    @Override
    public void onStop() {
        // With context null, later cancel taps do nothing until setContext is called again.
        context = null;
        if (videoController != null) {
            videoController.stopPlayback();
            videoController.getVideoView().setVisibility(View.GONE);
        }
        if (gifDrawable != null) {
            gifDrawable.stop();
        }
        if (adImage != null)
            ViewUtils.setBackground(adImage, null);
        if (itemView != null) {
            itemView.setVisibility(View.GONE);
        }
    }

    private void skipAd() {
        onStop();
        PreAdManager.getInstance().continueAfterAd();
    }

    /**
     * Only the view currently registered with the manager may start the timer, so a holder that
     * has been replaced does not drive the countdown.
     */
    private void startAd() {
        PreAdManager adManager = PreAdManager.getInstance();
        if (adManager.getView() == this) {
            adManager.startTimer();
        }
    }

    @Override
    public void onProgress(int progress) {
        countDownView.setText(getFormattedString(R.string.pre_music_ad_count_down, progress));
    }

    @Override
    public void onStart() {
        itemView.setVisibility(View.VISIBLE);
        cancelView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public boolean isShowing() {
        // Reports the flag set by enablePlay and disablePlay, not whether the row is visible.
        return playable;
    }

    @Override
    public void clear() {
        // Stops playback before the base clear, then unregisters so the manager no longer calls
        // this holder.
        onStop();
        super.clear();
        PreAdManager.getInstance().removeView(this);
    }

    public void removeFromParent() {
        if (getView() != null && getView().getParent() instanceof ViewGroup) {
            ViewGroup parentView = (ViewGroup) getView().getParent();
            parentView.removeView(getView());
        }
    }
}
