/*
 * Fetches a pre-roll advert for a sound, presents it through an AdView and/or plays its audio,
 * counts down its duration and then runs a queued AdTask on the thread pool. requestPreAd stores
 * the task and sends the request. onPreAdLoaded either calls showAd or runs the task at once.
 * Along the sound path, playSound prepares the player, startPlayback starts it and startTimer
 * counts down, and the timer's onFinish runs the task and calls stop. The single instance shares
 * the player, timer, view, ad and pending task across all these calls. runPendingTask clears the
 * task after running it, so no later path runs it a second time.
 */
package com.ixronix.echo.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;

import com.android.volley.VolleyError;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.CountDownTimer;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ThreadPoolManager;
import com.ixronix.echo.data.api2.AdvertApi;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.advert.RespAdvert;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.PreAd;
import com.ixronix.echo.data.model2.voice.SoundItem;

import java.io.IOException;

/**
 * 播放前广告MANAGER
 */
public class PreAdManager {
    /**
     * Countdown length in milliseconds, used when the loaded ad carries no positive time.
     */
    private static final int    DEFAULT_DURATION = 5000;
    private static PreAdManager mInstance;
    private MediaPlayer         mMediaPlayer;
    private PreAd               mPreAd;
    private CountDownTimer      mTimer;
    /**
     * Overwritten for each loaded ad and read only when startTimer builds the countdown, so a
     * timer already running keeps its old length.
     */
    private int                 mDuration        = DEFAULT_DURATION;

    /**
     * The advert request in flight. It is cancelled when a new request starts or on release, and
     * cleared when any result arrives.
     */
    private BaseRequest request;

    private PreAdManager() {
    }

    /**
     * Lazily creates the one instance. The second null check inside the lock keeps two threads
     * that both passed the first check from each constructing one.
     */
    public static PreAdManager getInstance() {
        if (mInstance == null) {
            synchronized (PreAdManager.class) {
                if (mInstance == null) mInstance = new PreAdManager();
            }
        }
        return mInstance;
    }

    /* ----------------------------------- view listener -------------------------------------- */
    private AdView mAdView;

    /**
     * timer是全局的，需要一个广告就需要设置个view显示countdown，所以需要给一个view，外部控制view是否remove。
     */
    public void setView(final AdView view) {
        // The view being replaced is told to stop first, so it does not keep showing a countdown
        // that now reports to the new view.
        if (mAdView != null) mAdView.onStop();
        mAdView = view;
    }

    public void removeView(final AdView view) {
        // Clears only when the same view is passed, so a late removal from an old view cannot
        // detach a newer one.
        if (mAdView == view) mAdView = null;
    }

    public AdView getView() {
        return mAdView;
    }

    /* ----------------------------------- view listener end -------------------------------------- */
    /* ----------------------------------- request -------------------------------------- */
    private AdTask mPendingTask;

    /**
     * Resets the player, cancels any running timer, replaces the pending task, cancels any earlier
     * request and then asks for an ad for the voice's id. A null voice returns right after the
     * player reset, so the new task is never stored and never runs, and the earlier timer and task
     * are left as they were.
     */
    public void requestPreAd(AdTask task) {
        resetPlayer();
        final SoundItem voice = task.voice;
        if (voice == null) {
            return;
        }
        if (mTimer != null) mTimer.cancel();
        mPendingTask = task;
        if (request != null) request.cancel();
        request = AdvertApi.buildAdvertRequest(new ResponseListener() {
            @Override public void deliverResponse(BaseResponse response) {
                handleAdvert((RespAdvert) response);
            }

            public void handleAdvert(RespAdvert response) {
                PreAd preAd = null;
                // A null response or a null result leaves preAd null, which skips the ad and runs
                // the task.
                if (response != null && response.getResult() != null) {
                    preAd = response.getResult().getPre_ad();
                }
                onPreAdLoaded(preAd);
            }

            @Override public void onErrorResponse(VolleyError error) {
                // 没返回广告时不提示错误，直接继续
                onPreAdLoaded(null);
            }
        }, voice.getId());
    }

    /**
     * Example: an ad time of 8000 gives an 8000 ms countdown, and a time of 0 or -1 gives 5000 ms.
     */
    private void onPreAdLoaded(PreAd preAd) {
        request = null;
        if (preAd != null) {
            mPreAd = preAd;
            // A time of zero or less uses the default duration.
            if (mPreAd.getTime() > 0) {
                mDuration = mPreAd.getTime();
            } else {
                mDuration = DEFAULT_DURATION;
            }
            showAd();
        } else {
            // Without an ad, the task runs at once, whether the request failed or simply returned
            // nothing.
            runPendingTask();
        }
    }

    /* ----------------------------------- request end -------------------------------------- */

    /**
     * 关闭广告
     */
    public void continueAfterAd() {
        // Runs the queued task but does not call stop, so any timer, sound or focus is left for
        // the caller to end.
        runPendingTask();
    }

    public static interface AdResultListener {
        void onAdResult(boolean play, SoundItem voice);
    }

    /**
     * 广告结束后执行
     */
    public static abstract class AdTask implements Runnable {
        public AdResultListener listener;
        public SoundItem        voice, nextVoice;
        public MVoiceDetails    detail, nextDetail;
    }

    /**
     * The task runs on ThreadPoolManager rather than on the caller's thread. It is then cleared,
     * and a null task does nothing.
     */
    private void runPendingTask() {
        if (mPendingTask != null) {
            ThreadPoolManager.execute(mPendingTask);
            mPendingTask = null;
        }
    }

    private void showAd() {
        if (mPreAd == null) {
            return;
        }

        requestAudioFocus();

        final PreAd ad = mPreAd;
        final String url = ad.getSound_url();
        // Records whether the ad has audio. isSoundReady reads it, and stop clears it.
        mSoundReady = StringUtils.isNotEmpty(url);
        if (mAdView != null && mAdView.isShowing()) {
            mAdView.showPreAd(ad);
            // When there is a video, nothing here plays the sound, starts the timer or runs the
            // task. Only the sound path reaches startTimer.
            if (StringUtils.isNotEmpty(ad.getVideo_url())) {
                mAdView.showVideo(ad.getVideo_url());
            } else {
                if (StringUtils.isNotEmpty(ad.getImg_url())) {
                    mAdView.showImage(ad.getImg_url());
                }

                if (mSoundReady) {
                    playSound(url);
                }
            }
        } else {
            // With no visible view, the audio alone stands for the ad. With no audio either, the
            // task runs immediately.
            if (mSoundReady) {
                playSound(url);
            } else {
                runPendingTask();
            }
        }
    }

    /**
     * One player is reused. It is reset first, because setDataSource needs an idle player. The
     * listeners are attached only when the player is created.
     */
    public void playSound(String url) {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
        }

        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnPreparedListener(new OnPreparedListener() {
                @Override public void onPrepared(MediaPlayer mp) {
                    startPlayback();
                }
            });
            mMediaPlayer.setOnCompletionListener(new OnCompletionListener() {
                @Override public void onCompletion(MediaPlayer mp) {
                    if (mMediaPlayer != null) {
                        try {
                            // Rewinds once the audio ends. Playback stays stopped, and the ad's
                            // end is set by the countdown, not by the audio length.
                            mMediaPlayer.seekTo(0);
                        } catch (IllegalStateException e) {
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                        }
                    }
                }
            });
            mMediaPlayer.setOnErrorListener(new OnErrorListener() {
                @Override public boolean onError(MediaPlayer mp, int what, int extra) {
                    // 网络错误,或者音频资源错误,直接忽视
                    continueAfterAd();
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });
        }

        try {
            mMediaPlayer.setDataSource(url);
            // Preparation runs in the background. onPrepared then calls startPlayback.
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            // The player is released and dropped here, so the next playSound builds a fresh one.
            mMediaPlayer.release();
            mMediaPlayer = null;
            continueAfterAd();
        }
    }

    private            OnAudioFocusChangeListener mAudioFocus;
    private            AudioManager               mAudioManager;

    /**
     * The AudioManager is looked up once from the application. The listener is created once and
     * reused, so stop can pass the same object to abandonAudioFocus.
     */
    private void requestAudioFocus() {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) AppConfig.getApplication().getSystemService(Context.AUDIO_SERVICE);
        }
        if (mAudioManager != null) {
            if (mAudioFocus == null) {
                mAudioFocus = new OnAudioFocusChangeListener() {
                    @Override
                    public void onAudioFocusChange(int focusChange) {
                        // 广告不处理焦点
                    }
                };
            }
            mAudioManager.requestAudioFocus(mAudioFocus, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    /**
     * If the player is gone or start throws, the task runs at once so playback is not held up by a
     * broken ad.
     */
    private void startPlayback() {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.start();
                startTimer();
                return;
            } catch (IllegalStateException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
        runPendingTask();
    }

    public boolean isSoundReady() {
        return mSoundReady;
    }

    private boolean mSoundReady = false;

    /**
     * 图片及声音载入完成,开始播放时执行的
     */
    public void startTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new CountDownTimer(mDuration) {
            @Override
            public void onTick(int millisUntilFinished) {
                if (mAdView != null && mAdView.isShowing()) {
                    mAdView.onProgress(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (mAdView != null && mAdView.isShowing()) {
                    mAdView.onComplete();
                }
                if (mPreAd != null) {
                    // Reports the finished ad by its id. The built request is not kept.
                    AdvertApi.buildAnalysisRequest(mPreAd.getId());
                }
                runPendingTask();
                stop();
            }
        };
        if (mAdView != null && mAdView.isShowing()) {
            mAdView.onStart();
        }
        mTimer.start();
    }

    /**
     * Ends the ad but keeps the player object for reuse. It cancels the timer, clears the sound
     * flag, tells the view, resets the player, abandons focus and drops the ad and the pending
     * task.
     */
    public void stop() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mSoundReady = false;
        if (mAdView != null) {
            mAdView.onStop();
        }
        resetPlayer();
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(mAudioFocus);
        }

        mPreAd = null;
        mPendingTask = null;
    }

    /**
     * 在这里只有在请求数据成功的时候才播放广告，所以只需要判断此时有没有广告数据即可
     */
    public boolean hasPreAd() {
        // True from a successful ad load until stop clears mPreAd.
        return mPreAd != null;
    }

    /**
     * Any exception from reset is only printed, so callers can reset in any player state.
     */
    private void resetPlayer() {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.reset();
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * 释放{@link MediaPlayer}
     */
    public void release() {
        // The view is cleared before stop, so stop does not call onStop on it. The player is then
        // released, unlike in stop, and the AudioManager and any request are dropped.
        mAdView = null;
        stop();
        mTimer = null;
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.release();
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
            mMediaPlayer = null;
        }
        mAudioManager = null;

        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    /**
     * Receives ad display and countdown callbacks. The manager checks isShowing before most of
     * them.
     */
    public static interface AdView {
        void onStart();

        void showPreAd(PreAd ad);

        void showImage(String imageUrl);

        void onProgress(int millisUntilFinished);

        void onComplete();

        void showVideo(String videoUrl);

        void onStop();

        boolean isShowing();
    }
}
