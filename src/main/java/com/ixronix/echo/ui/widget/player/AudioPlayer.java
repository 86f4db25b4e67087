package com.ixronix.echo.ui.widget.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixronix.android.utils.Logs;

/**
 * A MediaPlayer around one local audio file. The recorders create one player per track
 * (accompaniment, original song, ringtone); the trim editor shares getInstance(). The source is
 * prepared synchronously when it is set. stop() halts playback and keeps the position, and play()
 * then does nothing until start(), replay() or play(path) runs it again: a recorder that stops the
 * inactive track and then calls play() on every player hears only the active one. While playing,
 * the listener gets the position in ms every PROGRESS_INTERVAL ms on the main thread.
 */
public class AudioPlayer implements MediaPlayer.OnCompletionListener {

    private static final String TAG = "AudioPlayer";
    private static final int PROGRESS_INTERVAL = 50;

    /**
     * Receives the playback position in ms while playing.
     */
    public interface PlayerListener {
        void setIndicator(int indicator);
    }

    private static AudioPlayer sInstance;

    public static synchronized AudioPlayer getInstance() {
        if (sInstance == null) {
            sInstance = new AudioPlayer();
        }
        return sInstance;
    }

    private MediaPlayer mPlayer;
    private String mPath;
    /** True while mPlayer holds a prepared source (prepared, started, paused or completed). */
    private boolean mPrepared;
    /** Set by stop(): play() stays silent until start(), replay() or play(path). */
    private boolean mStopped;
    private boolean mAutoPlay = true;
    private boolean mMuted;
    private PlayerListener mPlayerListener;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            if (!isPlaying()) {
                return;
            }
            notifyPosition();
            mHandler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (mAutoPlay && mPrepared && !mStopped && !isPlaying()) {
                start();
            }
        }
    };

    public AudioPlayer() {
        init();
    }

    /**
     * Creates the MediaPlayer again after release(); does nothing while one exists.
     */
    public void init() {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setOnCompletionListener(this);
            mPrepared = false;
        }
    }

    /**
     * Sets and prepares the source. Returns false when the file can't be opened.
     */
    public boolean setDataSource(String path) {
        mPath = path;
        mStopped = false;
        return prepare();
    }

    /**
     * Sets and prepares the source. It starts on the main thread's next turn if auto play is still
     * on then, so a setAutoPlay(false) right after this call keeps it paused.
     */
    public void setPath(String path) {
        if (setDataSource(path)) {
            mHandler.post(mAutoPlayTask);
        }
    }

    public String getPath() {
        return mPath;
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public void setPlayerListener(PlayerListener listener) {
        mPlayerListener = listener;
    }

    public PlayerListener getPlayerListener() {
        return mPlayerListener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    /**
     * Plays path from the current position; a different path is loaded first.
     */
    public void play(String path) {
        if (path != null && !path.equals(mPath)) {
            if (!setDataSource(path)) {
                return;
            }
        }
        start();
    }

    /**
     * Resumes a prepared player. A stopped or unset player stays silent.
     */
    public void play() {
        if (mPrepared && !mStopped && !isPlaying()) {
            mPlayer.start();
            startProgress();
        }
    }

    /**
     * Starts playback from the current position, preparing the source if needed.
     */
    public void start() {
        mStopped = false;
        if (!mPrepared && !prepare()) {
            return;
        }
        if (!mPlayer.isPlaying()) {
            mPlayer.start();
        }
        startProgress();
    }

    /**
     * Plays a stopped track again from where it stopped.
     */
    public void replay() {
        start();
    }

    public void pause() {
        if (isPlaying()) {
            mPlayer.pause();
        }
        stopProgress();
    }

    public void stop() {
        mStopped = true;
        pause();
    }

    /**
     * Moves to ms without starting or stopping playback.
     */
    public void seekTo(int ms) {
        if (!mPrepared && !prepare()) {
            return;
        }
        mPlayer.seekTo(ms);
        notifyPosition();
    }

    public boolean isPlaying() {
        try {
            return mPrepared && mPlayer != null && mPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /** Duration in ms, 0 without a prepared source. */
    public int getDuration() {
        return mPrepared ? mPlayer.getDuration() : 0;
    }

    /** Position in ms, 0 without a prepared source. */
    public int getCurrentPosition() {
        return mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    public void mute() {
        mMuted = true;
        applyVolume();
    }

    public void unmute() {
        mMuted = false;
        applyVolume();
    }

    public void release() {
        stopProgress();
        mHandler.removeCallbacks(mAutoPlayTask);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stopProgress();
        notifyPosition();
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion(mp);
        }
    }

    private boolean prepare() {
        init();
        mHandler.removeCallbacks(mAutoPlayTask);
        mPrepared = false;
        stopProgress();
        if (TextUtils.isEmpty(mPath)) {
            return false;
        }
        try {
            mPlayer.reset();
            mPlayer.setDataSource(mPath);
            mPlayer.prepare();
            mPrepared = true;
            applyVolume();
        } catch (Exception e) {
            Logs.e(TAG, "prepare " + mPath + ": " + e);
        }
        return mPrepared;
    }

    private void applyVolume() {
        if (mPlayer != null) {
            float v = mMuted ? 0f : 1f;
            mPlayer.setVolume(v, v);
        }
    }

    private void notifyPosition() {
        if (mPlayerListener != null && mPrepared) {
            mPlayerListener.setIndicator(mPlayer.getCurrentPosition());
        }
    }

    private void startProgress() {
        mHandler.removeCallbacks(mProgressTask);
        if (mPlayerListener != null) {
            mHandler.post(mProgressTask);
        }
    }

    private void stopProgress() {
        mHandler.removeCallbacks(mProgressTask);
    }
}
