package com.ixronix.chat.im.audio;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.chat.im.ui.MediaPauseController;
import com.ixronix.chat.im.ui.holder.VoiceHolder;

/**
 * Plays one chat voice message at a time. The app's own playback is paused while a voice message
 * plays and resumed when it ends or is stopped. The holder showing the clip is told when playback
 * ends so its animation stops.
 */
public class VoicePlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    private static VoicePlayer sInstance;

    private MediaPlayer mPlayer;
    private String mPlayingUri;
    private VoiceHolder mVoiceHolder;
    private int mPauseToken = -1;

    public static VoicePlayer getInstance() {
        if (sInstance == null) {
            sInstance = new VoicePlayer();
        }
        return sInstance;
    }

    /**
     * True while uri (local path or url) is the clip being played.
     */
    public boolean isPlaying(String uri) {
        return mPlayingUri != null && mPlayingUri.equals(uri);
    }

    /**
     * The holder that now shows the playing clip (a recycled row may take it over).
     */
    public void setVoiceHolder(VoiceHolder holder) {
        mVoiceHolder = holder;
    }

    /**
     * Stops any clip that plays and plays the holder's clip.
     */
    public void play(Activity activity, VoiceHolder holder) {
        stop();
        String uri = holder.getUri();
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        mVoiceHolder = holder;
        mPlayingUri = uri;
        mPauseToken = MediaPauseController.pausePlayback();
        if (activity != null) {
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
        mPlayer = new MediaPlayer();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);
        try {
            mPlayer.setDataSource(uri);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            stop();
        }
    }

    /**
     * Stops the playing clip, if any, and resumes what the app played before.
     */
    public void stop() {
        if (mPlayer != null) {
            try {
                mPlayer.stop();
            } catch (IllegalStateException ignored) {
                // not prepared yet
            }
            mPlayer.release();
            mPlayer = null;
        }
        boolean wasPlaying = mPlayingUri != null;
        mPlayingUri = null;
        if (mVoiceHolder != null) {
            mVoiceHolder.stopAnim();
            mVoiceHolder = null;
        }
        if (wasPlaying) {
            MediaPauseController.resumePlayback(mPauseToken);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp == mPlayer) {
            mp.start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp == mPlayer) {
            stop();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mp == mPlayer) {
            stop();
        }
        return true;
    }
}
