/*
 * Adapts the SDK's surface-based PLVideoView to the VideoPlayer interface in the same way as
 * TextureVideoPlayer. Times go out as seconds and reach the view as milliseconds, and a stored
 * mute flag is pushed to the view as volume 0 or 1 on start and on setMuted. Listener setters keep
 * the PlayerEvents listener and register SDK adapters that call it with a null player.
 * getSurfaceView hands out the view's SurfaceView for callers that need it directly.
 */
package com.ixronix.echo.ui2.video;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.utils.Logs;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoView;

/**
 * Wraps the Pili Player SDK PLVideoView as a VideoPlayer.
 */
public class VideoViewPlayer implements VideoPlayer {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_COMPLETED = 4;

    private static final String LOG_TAG = "EchoVideoView";
    /**
     * Converts between PLVideoView's milliseconds and the whole seconds of the VideoPlayer
     * interface.
     */
    private static final int MILLIS_PER_SECOND = 1000;

    private PLVideoView videoView;

    private boolean prepared = false;
    private boolean available = true;
    /**
     * Kept so that start can apply the chosen mute state again.
     */
    private boolean muted = false;

    private String dataSource;

    private PlayerEvents.CompletionListener completionListener;

    private PlayerEvents.PreparedListener preparedListener;

    private PlayerEvents.ErrorListener errorListener;

    private PlayerEvents.InfoListener infoListener;

    private PlayerEvents.VideoSizeListener videoSizeListener;

    private PlayerEvents.SeekCompleteListener seekCompleteListener;

    private PlayerEvents.BufferingListener bufferingListener;


    public VideoViewPlayer(Context ctx) {
        videoView = new PLVideoView(ctx);
        // Both constructors apply aspect ratio mode 1 and a black background, so a passed-in view
        // is reset to the same settings as a created one.
        videoView.setDisplayAspectRatio(1);
        videoView.setBackgroundColor(0xFF000000);
    }

    public VideoViewPlayer(PLVideoView player) {
        videoView = player;
        videoView.setDisplayAspectRatio(1);
        videoView.setBackgroundColor(0xFF000000);
    }

    public PLVideoView getVideoView() {
        return videoView;
    }

    @Override
    public void start() {
        videoView.start();
        // Applied after start, so a mute set before playback takes effect once playback begins.
        applyMuteState();
    }

    @Override
    public void pause() {
        videoView.pause();
    }

    @Override
    public void resume() {
        // Uses start directly without applyMuteState, leaving the current volume unchanged.
        videoView.start();
    }

    @Override
    public int getDuration() {
        // Truncating division: 59999 ms reports 59 s.
        return (int) (videoView.getDuration() / MILLIS_PER_SECOND);
    }

    @Override
    public int getCurrentPosition() {
        return (int) videoView.getCurrentPosition() / MILLIS_PER_SECOND;
    }

    @Override
    public void seekTo(int i) {
        // Seconds times 1000: seekTo(45) targets 45000 ms.
        videoView.seekTo(i * MILLIS_PER_SECOND);
    }

    @Override
    public void setDataSource(String dataSource) {
        Logs.e(LOG_TAG, "setDataSource:" + dataSource);

        // False only for the duration of the synchronous setVideoPath call.
        available = false;

        videoView.setVideoPath(dataSource);

        available = true;
    }

    @Override
    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return videoView.getBufferPercentage();
    }

    @Override
    public boolean canPause() {
        return videoView.canPause();
    }

    @Override
    public boolean canSeekBackward() {
        return videoView.canSeekBackward();
    }

    @Override
    public boolean canSeekForward() {
        return videoView.canSeekForward();
    }

    @Override
    public void stopPlayback() {
        videoView.stopPlayback();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // SDK exceptions are caught and logged here, so applyMuteState and other callers never
        // receive them.
        try {
            videoView.setVolume(leftVolume, rightVolume);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            Log.e(LOG_TAG, "EchoVideoView setVolume error");
        }
    }

    public void setOptions(AVOptions options) {
        videoView.setAVOptions(options);
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        applyMuteState();
    }

    /**
     * Maps the flag to volume 0 or 1 on both channels; unmuting overwrites any custom level set
     * through setVolume.
     */
    private void applyMuteState() {
        if (muted) {
            setVolume(0f, 0f);
        } else {
            setVolume(1f, 1f);
        }
    }

    public void setAspectRatio(int aspectRatio) {
        videoView.setDisplayAspectRatio(aspectRatio);
    }

    /**
     * @return false only while a new data source is being set.
     */
    public boolean isAvailable() {
        return available;
    }

    /**
     * Registering stores the listener and installs a new SDK adapter; the adapter reads the stored
     * field each time the event fires.
     */
    public void setOnPreparedListener(final PlayerEvents.PreparedListener preparedListener) {
        this.preparedListener = preparedListener;

        videoView.setOnPreparedListener(new PLMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(PLMediaPlayer mp, int i) {
                // The SDK's extra int is discarded, and the listener gets null as the player.
                VideoViewPlayer.this.preparedListener.onPrepared(null);
            }
        });
    }

    public void setOnCompletionListener(final PlayerEvents.CompletionListener completionListener) {
        this.completionListener = completionListener;

        videoView.setOnCompletionListener(new PLMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(PLMediaPlayer mp) {
                VideoViewPlayer.this.completionListener.onCompletion(null);
            }
        });
    }

    public void setOnErrorListener(final PlayerEvents.ErrorListener errorListener) {
        this.errorListener = errorListener;

        videoView.setOnErrorListener(new PLMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(PLMediaPlayer mp, int i) {
                // The single SDK error code becomes what, extra is always 0, and the listener's
                // result is returned to the SDK.
                return VideoViewPlayer.this.errorListener.onError(null, i, 0);
            }
        });
    }

    public void setOnInfoListener(final PlayerEvents.InfoListener infoListener) {
        this.infoListener = infoListener;

        videoView.setOnInfoListener(new PLMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(PLMediaPlayer mp, int what, int extra) {
                return VideoViewPlayer.this.infoListener.onInfo(null, what, extra);
            }
        });
    }

    public void setOnVideoSizeChangedListener(final PlayerEvents.VideoSizeListener videoSizeListener) {
        this.videoSizeListener = videoSizeListener;

        videoView.setOnVideoSizeChangedListener(new PLMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(PLMediaPlayer mp, int width, int height, int sarNumerator, int sarDenominator) {
                // Width and height are forwarded; the sample aspect ratio values are dropped.
                VideoViewPlayer.this.videoSizeListener.onVideoSizeChanged(null, width, height);
            }
        });
    }

    public void setOnSeekCompleteListener(final PlayerEvents.SeekCompleteListener seekCompleteListener) {
        this.seekCompleteListener = seekCompleteListener;

        videoView.setOnSeekCompleteListener(new PLMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(PLMediaPlayer mp) {
                VideoViewPlayer.this.seekCompleteListener.onSeekComplete(null);
            }
        });
    }

    public void setOnBufferingUpdateListener(final PlayerEvents.BufferingListener bufferingListener) {
        this.bufferingListener = bufferingListener;
        videoView.setOnBufferingUpdateListener(new PLMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(PLMediaPlayer mp, int percent) {
                VideoViewPlayer.this.bufferingListener.onBufferingUpdate(null, percent);
            }
        });
    }

    /**
     * Returns the SurfaceView that PLVideoView provides.
     */
    public SurfaceView getSurfaceView(){
        return videoView.getSurfaceView();
    }
}
