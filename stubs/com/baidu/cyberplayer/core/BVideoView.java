// Stand-in for BVideoView of the Baidu cyberplayer SDK (com.baidu.cyberplayer.core), which no
// registry serves; written from the app's calls. A SurfaceView that plays a path through the
// platform android.media.MediaPlayer, with the SDK's listener forms and its positions in whole
// seconds. start() before the path is prepared is carried out once it is. The access/secret key
// pair is kept but checks nothing (the SDK used it to license its decoder).
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class BVideoView extends SurfaceView implements SurfaceHolder.Callback {

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnErrorListener {
        boolean onError(int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(int what, int extra);
    }

    public interface OnPlayingBufferCacheListener {
        void onPlayingBufferCache(int percent);
    }

    private static String sAccessKey;
    private static String sSecretKey;

    private final Object mLock = new Object();
    private MediaPlayer mPlayer;
    private SurfaceHolder mHolder;
    private boolean mPrepared;
    private boolean mStartWhenPrepared;
    private int mPendingSeekMs = -1;
    private int mCacheBufferSize;
    private boolean mShowCacheInfo;

    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;
    private OnPlayingBufferCacheListener mOnPlayingBufferCacheListener;

    public BVideoView(Context context) {
        this(context, null, 0, null);
    }

    public BVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, null);
    }

    public BVideoView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, null);
    }

    public BVideoView(Context context, String ak) {
        this(context, null, 0, ak);
    }

    public BVideoView(Context context, AttributeSet attrs, String ak) {
        this(context, attrs, 0, ak);
    }

    public BVideoView(Context context, AttributeSet attrs, int defStyle, String ak) {
        super(context, attrs, defStyle);
        if (ak != null) {
            sAccessKey = ak;
        }
        getHolder().addCallback(this);
    }

    public static void setAKSK(String accessKey, String secretKey) {
        sAccessKey = accessKey;
        sSecretKey = secretKey;
    }

    /**
     * The size is only stored and nothing here reads it, so it sizes no buffer, unlike the Baidu
     * SDK, where it sets the playback cache size.
     */
    public void setCacheBufferSize(int bytes) {
        mCacheBufferSize = bytes;
    }

    /** When on, buffering progress is passed to the OnPlayingBufferCacheListener. */
    public void showCacheInfo(boolean show) {
        mShowCacheInfo = show;
    }

    public void setVideoPath(String path) {
        synchronized (mLock) {
            releasePlayer();
            MediaPlayer player = new MediaPlayer();
            mPlayer = player;
            player.setOnPreparedListener(mp -> {
                synchronized (mLock) {
                    if (mp != mPlayer) {
                        return;
                    }
                    mPrepared = true;
                    if (mPendingSeekMs >= 0) {
                        mp.seekTo(mPendingSeekMs);
                        mPendingSeekMs = -1;
                    }
                    if (mStartWhenPrepared) {
                        mStartWhenPrepared = false;
                        mp.start();
                    }
                }
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared();
                }
            });
            player.setOnCompletionListener(mp -> {
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion();
                }
            });
            player.setOnErrorListener((mp, what, extra) -> {
                synchronized (mLock) {
                    mPrepared = false;
                    mStartWhenPrepared = false;
                }
                return mOnErrorListener != null && mOnErrorListener.onError(what, extra);
            });
            player.setOnInfoListener((mp, what, extra) ->
                    mOnInfoListener != null && mOnInfoListener.onInfo(what, extra));
            player.setOnBufferingUpdateListener((mp, percent) -> {
                if (mShowCacheInfo && mOnPlayingBufferCacheListener != null) {
                    mOnPlayingBufferCacheListener.onPlayingBufferCache(percent);
                }
            });
            if (mHolder != null) {
                player.setDisplay(mHolder);
            }
            try {
                player.setDataSource(path);
                player.prepareAsync();
            } catch (Exception e) {
                mPlayer = null;
                player.release();
                if (mOnErrorListener != null) {
                    mOnErrorListener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                }
            }
        }
    }

    public void start() {
        synchronized (mLock) {
            if (mPlayer == null) {
                return;
            }
            if (mPrepared) {
                mPlayer.start();
            } else {
                mStartWhenPrepared = true;
            }
        }
    }

    public void pause() {
        synchronized (mLock) {
            mStartWhenPrepared = false;
            if (mPrepared && mPlayer.isPlaying()) {
                mPlayer.pause();
            }
        }
    }

    public void resume() {
        start();
    }

    public void stopPlayback() {
        synchronized (mLock) {
            if (mPrepared) {
                mPlayer.stop();
            }
            releasePlayer();
        }
    }

    public boolean isPlaying() {
        synchronized (mLock) {
            return mPrepared && mPlayer.isPlaying();
        }
    }

    /** Position in whole seconds. */
    public int getCurrentPosition() {
        synchronized (mLock) {
            return mPrepared ? mPlayer.getCurrentPosition() / 1000 : 0;
        }
    }

    /** Seeks to a position in seconds; before the path is prepared, it is applied once it is. */
    public void seekTo(double seconds) {
        int ms = (int) (seconds * 1000);
        synchronized (mLock) {
            if (mPrepared) {
                mPlayer.seekTo(ms);
            } else {
                mPendingSeekMs = ms;
            }
        }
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

    public void setOnPlayingBufferCacheListener(OnPlayingBufferCacheListener listener) {
        mOnPlayingBufferCacheListener = listener;
    }

    private void releasePlayer() {
        mPrepared = false;
        mStartWhenPrepared = false;
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        synchronized (mLock) {
            mHolder = holder;
            if (mPlayer != null) {
                mPlayer.setDisplay(holder);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        synchronized (mLock) {
            mHolder = holder;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        synchronized (mLock) {
            mHolder = null;
            if (mPlayer != null) {
                mPlayer.setDisplay(null);
            }
        }
    }
}
