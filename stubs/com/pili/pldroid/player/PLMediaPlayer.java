// Stand-in for PLMediaPlayer of the Pili (Qiniu) PLDroidPlayer SDK, which no registry serves (it
// ships as a jar in its GitHub releases). Written from the app's calls, it plays through the
// platform android.media.MediaPlayer and reshapes its callbacks into the SDK's listener forms
// (prepared with the preparing time, errors as one code, size changes with a 1:1 sample aspect).
// start() before the source is prepared is remembered and carried out once it is. The "timeout"
// option bounds preparing: when it passes, the player resets and reports ERROR_CODE_TIMEOUT.
package com.pili.pldroid.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

public class PLMediaPlayer {

    public interface OnPreparedListener {
        void onPrepared(PLMediaPlayer mp, int preparedTime);
    }

    public interface OnCompletionListener {
        void onCompletion(PLMediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(PLMediaPlayer mp, int errorCode);
    }

    public interface OnInfoListener {
        boolean onInfo(PLMediaPlayer mp, int what, int extra);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(PLMediaPlayer mp, int width, int height, int sarNumerator, int sarDenominator);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(PLMediaPlayer mp);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(PLMediaPlayer mp, int percent);
    }

    /** Error codes as the SDK reports them: negative, the platform's where it has one. */
    static final int ERROR_CODE_IO = -1004;
    static final int ERROR_CODE_TIMEOUT = -110;

    private final MediaPlayer mPlayer = new MediaPlayer();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mTimeoutMs;
    private String mDataSource;
    private boolean mPrepared;
    private boolean mPreparing;
    private boolean mStartWhenPrepared;
    private boolean mReleased;
    private long mPrepareStartMs;

    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;

    private final Runnable mTimeoutRun = new Runnable() {
        @Override
        public void run() {
            if (mPreparing && !mReleased) {
                mPreparing = false;
                mStartWhenPrepared = false;
                mPlayer.reset();
                reportError(ERROR_CODE_TIMEOUT);
            }
        }
    };

    /**
     * Only "timeout" is read from the options; the rest, such as "mediacodec", which the SDK acts
     * on, have no effect here.
     */
    public PLMediaPlayer(Context context, AVOptions options) {
        mTimeoutMs = options == null ? 0 : options.getInteger("timeout", 0);
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mHandler.removeCallbacks(mTimeoutRun);
                mPreparing = false;
                mPrepared = true;
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(PLMediaPlayer.this,
                            (int) (SystemClock.elapsedRealtime() - mPrepareStartMs));
                }
                if (mStartWhenPrepared && !mReleased) {
                    mStartWhenPrepared = false;
                    mPlayer.start();
                }
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(PLMediaPlayer.this);
                }
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mHandler.removeCallbacks(mTimeoutRun);
                mPreparing = false;
                mPrepared = false;
                mStartWhenPrepared = false;
                return reportError(extra != 0 ? extra : (what < 0 ? what : ERROR_CODE_IO));
            }
        });
        mPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return mOnInfoListener != null && mOnInfoListener.onInfo(PLMediaPlayer.this, what, extra);
            }
        });
        mPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (mOnVideoSizeChangedListener != null) {
                    // The sample aspect is always given as 1:1, since the platform player reports
                    // none; the SDK passes the stream's own.
                    mOnVideoSizeChangedListener.onVideoSizeChanged(PLMediaPlayer.this, width, height, 1, 1);
                }
            }
        });
        mPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (mOnSeekCompleteListener != null) {
                    mOnSeekCompleteListener.onSeekComplete(PLMediaPlayer.this);
                }
            }
        });
        mPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (mOnBufferingUpdateListener != null) {
                    mOnBufferingUpdateListener.onBufferingUpdate(PLMediaPlayer.this, percent);
                }
            }
        });
    }

    private boolean reportError(int code) {
        return mOnErrorListener != null && mOnErrorListener.onError(this, code);
    }

    /** Posts an error the way the player reports its own: later, on the main thread. */
    void postError(final int code) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mReleased) {
                    reportError(code);
                }
            }
        });
    }

    public void setDataSource(String path) throws IOException {
        mDataSource = path;
        mPrepared = false;
        try {
            mPlayer.setDataSource(path);
        } catch (IllegalArgumentException | IllegalStateException | SecurityException e) {
            throw new IOException("cannot open " + path, e);
        }
    }

    public String getDataSource() {
        return mDataSource;
    }

    public void prepareAsync() {
        mPrepareStartMs = SystemClock.elapsedRealtime();
        mPreparing = true;
        if (mTimeoutMs > 0) {
            mHandler.postDelayed(mTimeoutRun, mTimeoutMs);
        }
        try {
            mPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            mHandler.removeCallbacks(mTimeoutRun);
            mPreparing = false;
            postError(ERROR_CODE_IO);
        }
    }

    public void start() {
        if (mPrepared) {
            mPlayer.start();
        } else {
            mStartWhenPrepared = true;
        }
    }

    public void pause() {
        mStartWhenPrepared = false;
        if (mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    public void stop() {
        mStartWhenPrepared = false;
        if (mPrepared) {
            mPlayer.stop();
            mPrepared = false;
        }
    }

    public void reset() {
        mHandler.removeCallbacks(mTimeoutRun);
        mPrepared = false;
        mPreparing = false;
        mStartWhenPrepared = false;
        mDataSource = null;
        mPlayer.reset();
    }

    public void release() {
        mHandler.removeCallbacks(mTimeoutRun);
        mReleased = true;
        mPrepared = false;
        mPreparing = false;
        mStartWhenPrepared = false;
        mPlayer.release();
    }

    public boolean isPlaying() {
        return mPrepared && mPlayer.isPlaying();
    }

    public long getCurrentPosition() {
        return mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return mPrepared ? mPlayer.getDuration() : 0;
    }

    public int getVideoWidth() {
        return mPrepared ? mPlayer.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return mPrepared ? mPlayer.getVideoHeight() : 0;
    }

    public void seekTo(long msec) {
        if (mPrepared) {
            mPlayer.seekTo((int) msec);
        }
    }

    public boolean isLooping() {
        return mPlayer.isLooping();
    }

    public void setLooping(boolean looping) {
        mPlayer.setLooping(looping);
    }

    public void setDisplay(SurfaceHolder holder) {
        mPlayer.setDisplay(holder);
    }

    public void setSurface(Surface surface) {
        mPlayer.setSurface(surface);
    }

    public void setVolume(float leftVolume, float rightVolume) {
        mPlayer.setVolume(leftVolume, rightVolume);
    }

    public void setWakeMode(Context context, int mode) {
        mPlayer.setWakeMode(context, mode);
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        mPlayer.setScreenOnWhilePlaying(screenOn);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }
}
