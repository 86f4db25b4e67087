/*
 * Adapts the SDK's texture-based video view to the VideoPlayer interface, converting between the
 * interface's seconds and the view's milliseconds. A stored mute flag is pushed to the view as
 * full or zero volume by start and by setMuted. Each setOn...Listener keeps the given PlayerEvents
 * listener and registers an SDK adapter that forwards the event to it with null as the player
 * argument. setDataSource passes the path to setVideoPath and clears the available flag while that
 * call runs.
 */
package com.ixronix.echo.ui2.video;

import android.content.Context;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.utils.Logs;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoTextureView;

/**
 * Wraps the Pili Player SDK PLVideoTextureView as a VideoPlayer.
 */
public class TextureVideoPlayer implements VideoPlayer {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_COMPLETED = 4;

    private static final String LOG_TAG = "EchoVideoView";
    /**
     * Factor between the view's millisecond times and the seconds used by the VideoPlayer
     * interface.
     */
    private static final int MILLIS_PER_SECOND = 1000;

    private PLVideoTextureView videoView;

    private boolean prepared = false;
    private boolean available = true;
    /**
     * Remembered so that every start applies it again.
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


    public TextureVideoPlayer(Context ctx) {
        videoView = new PLVideoTextureView(ctx);
        // Both constructors set aspect ratio mode 1 and an opaque black background, so a wrapped
        // view ends up with the same settings as a newly created one.
        videoView.setDisplayAspectRatio(1);
        videoView.setBackgroundColor(0xFF000000);
    }

    public TextureVideoPlayer(PLVideoTextureView player) {
        videoView = player;
        videoView.setDisplayAspectRatio(1);
        videoView.setBackgroundColor(0xFF000000);
    }

    public PLVideoTextureView getVideoView() {
        return videoView;
    }

    @Override
    public void start() {
        videoView.start();
        // Volume is set after the view starts, so a mute chosen before playback takes effect once
        // playback begins.
        applyMuteState();
    }

    @Override
    public void pause() {
        videoView.pause();
    }

    @Override
    public void resume() {
        // Resumes through start but skips applyMuteState, so the volume is left as it was.
        videoView.start();
    }

    @Override
    public int getDuration() {
        // Integer division truncates, so 125900 ms gives 125 s.
        return (int) (videoView.getDuration() / MILLIS_PER_SECOND);
    }

    @Override
    public int getCurrentPosition() {
        // Truncates to whole seconds in the same way as getDuration; for example, 61999 ms gives
        // 61.
        return (int) videoView.getCurrentPosition() / MILLIS_PER_SECOND;
    }

    @Override
    public void seekTo(int i) {
        // Converts seconds to milliseconds, so seekTo(90) seeks to 90000 ms.
        videoView.seekTo(i * MILLIS_PER_SECOND);
    }

    @Override
    public void setDataSource(String dataSource) {
        Logs.e(LOG_TAG, "setDataSource:" + dataSource);

        // Cleared only for the synchronous setVideoPath call and set back as soon as it returns.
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
        // A failing SDK call is printed and logged, not thrown, so callers such as applyMuteState
        // never see it.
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
     * Unmuting always sets both channels to 1, which replaces any lower level set earlier through
     * setVolume.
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
     * Each setter stores the listener and replaces the view's SDK listener; the adapter reads the
     * field when the callback fires.
     */
    public void setOnPreparedListener(final PlayerEvents.PreparedListener preparedListener) {
        this.preparedListener = preparedListener;

        videoView.setOnPreparedListener(new PLMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(PLMediaPlayer mp, int i) {
                // The SDK's int argument is dropped, and null is passed as the player.
                TextureVideoPlayer.this.preparedListener.onPrepared(null);
            }
        });
    }

    public void setOnCompletionListener(final PlayerEvents.CompletionListener completionListener) {
        this.completionListener = completionListener;

        videoView.setOnCompletionListener(new PLMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(PLMediaPlayer mp) {
                TextureVideoPlayer.this.completionListener.onCompletion(null);
            }
        });
    }

    public void setOnErrorListener(final PlayerEvents.ErrorListener errorListener) {
        this.errorListener = errorListener;

        videoView.setOnErrorListener(new PLMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(PLMediaPlayer mp, int i) {
                // The SDK reports a single error code, which is forwarded as what with extra fixed
                // at 0; the listener's boolean result goes back to the SDK.
                return TextureVideoPlayer.this.errorListener.onError(null, i, 0);
            }
        });
    }

    public void setOnInfoListener(final PlayerEvents.InfoListener infoListener) {
        this.infoListener = infoListener;

        videoView.setOnInfoListener(new PLMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(PLMediaPlayer mp, int what, int extra) {
                // what and extra pass through unchanged, and the listener's boolean result is
                // returned to the SDK.
                return TextureVideoPlayer.this.infoListener.onInfo(null, what, extra);
            }
        });
    }

    public void setOnVideoSizeChangedListener(final PlayerEvents.VideoSizeListener videoSizeListener) {
        this.videoSizeListener = videoSizeListener;

        videoView.setOnVideoSizeChangedListener(new PLMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(PLMediaPlayer mp, int width, int height, int sarNumerator, int sarDenominator) {
                // Only width and height reach the listener; the sample aspect ratio numerator and
                // denominator are not forwarded.
                TextureVideoPlayer.this.videoSizeListener.onVideoSizeChanged(null, width, height);
            }
        });
    }

    public void setOnSeekCompleteListener(final PlayerEvents.SeekCompleteListener seekCompleteListener) {
        this.seekCompleteListener = seekCompleteListener;

        videoView.setOnSeekCompleteListener(new PLMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(PLMediaPlayer mp) {
                TextureVideoPlayer.this.seekCompleteListener.onSeekComplete(null);
            }
        });
    }

    public void setOnBufferingUpdateListener(final PlayerEvents.BufferingListener bufferingListener) {
        this.bufferingListener = bufferingListener;
        videoView.setOnBufferingUpdateListener(new PLMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(PLMediaPlayer mp, int percent) {
                // percent passes through unchanged.
                TextureVideoPlayer.this.bufferingListener.onBufferingUpdate(null, percent);
            }
        });
    }
}
