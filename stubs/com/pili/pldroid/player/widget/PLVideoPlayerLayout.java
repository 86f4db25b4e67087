// Part of the stand-in for the video views of the Pili (Qiniu) PLDroidPlayer SDK (PLVideoView,
// PLVideoTextureView), which no registry serves. Not an SDK class: the behaviour both views share.
// A FrameLayout that holds one render view and plays a path through a PLMediaPlayer made from the
// options set last; listeners set on the view carry over to each new player. The render view is
// sized by the display aspect ratio: 0 the video's own size, 1 fit inside the layout, 2 fill the
// layout (cropping), 3 and 4 fit inside at 16:9 and 4:3.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;

import java.io.IOException;

/**
 * Each setVideoPath releases the previous player, builds a new one from the last options, and
 * wraps all seven callbacks so the layout's own state updates before the forward. That state is
 * the prepared flag behind canPause and canSeek, the buffer percentage and the video size. Each
 * forward reads the listener field when the callback fires, so a listener set after setVideoPath
 * still gets it. Volume and the subclass's surface are applied before prepareAsync. An IOException
 * from setDataSource becomes error -1004 posted to the view, and it is dropped if another path has
 * replaced that player. Size, aspect-ratio and rotation changes all rerun layoutRenderView, which
 * swaps the layout's sides at 90 or 270 degrees. For example, a 1280x720 video in a 720x1280
 * layout under fit (1) gets 720 wide and 405 high, centred. Until both sizes are known, the render
 * view fills the layout.
 */
abstract class PLVideoPlayerLayout extends FrameLayout {
    private static final int ERROR_CODE_IO = -1004;

    private AVOptions mOptions = new AVOptions();
    private PLMediaPlayer mPlayer;
    private boolean mPrepared;
    private int mBufferPercent;
    private int mVideoWidth;
    private int mVideoHeight;
    private int mAspectRatio = 1;
    private int mRotation;
    private float mLeftVolume = 1f;
    private float mRightVolume = 1f;

    private PLMediaPlayer.OnPreparedListener mOnPreparedListener;
    private PLMediaPlayer.OnCompletionListener mOnCompletionListener;
    private PLMediaPlayer.OnErrorListener mOnErrorListener;
    private PLMediaPlayer.OnInfoListener mOnInfoListener;
    private PLMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private PLMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    private PLMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;

    PLVideoPlayerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The view the picture is drawn on, added by the subclass. */
    abstract View renderView();

    /** Hands the current surface (if any) to a newly made player. */
    abstract void attachSurface(PLMediaPlayer player);

    PLMediaPlayer player() {
        return mPlayer;
    }

    public void setAVOptions(AVOptions options) {
        mOptions = options != null ? options : new AVOptions();
    }

    public void setVideoPath(String path) {
        releasePlayer();
        final PLMediaPlayer player = new PLMediaPlayer(getContext(), mOptions);
        mPlayer = player;
        player.setOnPreparedListener(new PLMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(PLMediaPlayer mp, int preparedTime) {
                mPrepared = true;
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(mp, preparedTime);
                }
            }
        });
        player.setOnCompletionListener(new PLMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(PLMediaPlayer mp) {
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(mp);
                }
            }
        });
        player.setOnErrorListener(new PLMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(PLMediaPlayer mp, int errorCode) {
                mPrepared = false;
                return mOnErrorListener != null && mOnErrorListener.onError(mp, errorCode);
            }
        });
        player.setOnInfoListener(new PLMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(PLMediaPlayer mp, int what, int extra) {
                return mOnInfoListener != null && mOnInfoListener.onInfo(mp, what, extra);
            }
        });
        player.setOnVideoSizeChangedListener(new PLMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(PLMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
                mVideoWidth = width;
                mVideoHeight = height;
                layoutRenderView();
                if (mOnVideoSizeChangedListener != null) {
                    mOnVideoSizeChangedListener.onVideoSizeChanged(mp, width, height, sarNum, sarDen);
                }
            }
        });
        player.setOnSeekCompleteListener(new PLMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(PLMediaPlayer mp) {
                if (mOnSeekCompleteListener != null) {
                    mOnSeekCompleteListener.onSeekComplete(mp);
                }
            }
        });
        player.setOnBufferingUpdateListener(new PLMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(PLMediaPlayer mp, int percent) {
                mBufferPercent = percent;
                if (mOnBufferingUpdateListener != null) {
                    mOnBufferingUpdateListener.onBufferingUpdate(mp, percent);
                }
            }
        });
        player.setVolume(mLeftVolume, mRightVolume);
        attachSurface(player);
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (IOException e) {
            // Reported like the player's own errors: later, through the error listener.
            post(new Runnable() {
                @Override
                public void run() {
                    if (mPlayer == player && mOnErrorListener != null) {
                        mOnErrorListener.onError(player, ERROR_CODE_IO);
                    }
                }
            });
        }
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
        mBufferPercent = 0;
    }

    public void start() {
        if (mPlayer != null) {
            mPlayer.start();
        }
    }

    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    public void stopPlayback() {
        if (mPlayer != null) {
            mPlayer.stop();
        }
        releasePlayer();
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    public long getDuration() {
        return mPlayer != null ? mPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return mPlayer != null ? mPlayer.getCurrentPosition() : 0;
    }

    public void seekTo(long msec) {
        if (mPlayer != null) {
            mPlayer.seekTo(msec);
        }
    }

    public int getBufferPercentage() {
        return mBufferPercent;
    }

    public boolean canPause() {
        return mPrepared;
    }

    public boolean canSeekBackward() {
        return mPrepared;
    }

    public boolean canSeekForward() {
        return mPrepared;
    }

    public void setVolume(float leftVolume, float rightVolume) {
        mLeftVolume = leftVolume;
        mRightVolume = rightVolume;
        if (mPlayer != null) {
            mPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    public void setDisplayAspectRatio(int aspectRatio) {
        mAspectRatio = aspectRatio;
        layoutRenderView();
    }

    void setRenderRotation(int degrees) {
        mRotation = ((degrees % 360) + 360) % 360;
        renderView().setRotation(mRotation);
        layoutRenderView();
    }

    public void setOnPreparedListener(PLMediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(PLMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInfoListener(PLMediaPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnVideoSizeChangedListener(PLMediaPlayer.OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    public void setOnSeekCompleteListener(PLMediaPlayer.OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    public void setOnBufferingUpdateListener(PLMediaPlayer.OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutRenderView();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releasePlayer();
    }

    private void layoutRenderView() {
        View render = renderView();
        int boxW = getWidth();
        int boxH = getHeight();
        boolean sideways = mRotation == 90 || mRotation == 270;
        if (sideways) {
            int t = boxW;
            boxW = boxH;
            boxH = t;
        }
        int width = LayoutParams.MATCH_PARENT;
        int height = LayoutParams.MATCH_PARENT;
        if (boxW > 0 && boxH > 0 && mVideoWidth > 0 && mVideoHeight > 0) {
            float ratio;
            switch (mAspectRatio) {
                case 3:
                    ratio = 16f / 9f;
                    break;
                case 4:
                    ratio = 4f / 3f;
                    break;
                default:
                    ratio = (float) mVideoWidth / mVideoHeight;
                    break;
            }
            if (mAspectRatio == 0) {
                width = mVideoWidth;
                height = mVideoHeight;
            } else {
                boolean wider = ratio > (float) boxW / boxH;
                // Fit keeps the whole picture inside; fill (2) covers the layout and crops.
                if (wider != (mAspectRatio == 2)) {
                    width = boxW;
                    height = Math.round(boxW / ratio);
                } else {
                    height = boxH;
                    width = Math.round(boxH * ratio);
                }
            }
        }
        LayoutParams lp = new LayoutParams(width, height, Gravity.CENTER);
        render.setLayoutParams(lp);
    }
}
