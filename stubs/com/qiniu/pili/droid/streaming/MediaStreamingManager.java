// Stand-in for the Qiniu Pili streaming SDK (PLDroidMediaStreaming, com.qiniu.pili.droid.streaming),
// which no registry serves; written from the app's calls (group live audio and app start).
// MediaStreamingManager here captures and sends nothing: prepare reports READY; startStreaming
// checks the publish URL (INVALID_STREAMING_URL without one), then reports STREAMING and, at the
// profile's status interval, a StreamStatus of zero bitrate and frame rates, since no media
// leaves the device; stopStreaming reports SHUTDOWN. All reports arrive on the main thread.
package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qiniu.pili.droid.streaming.microphone.AudioMixer;

public class MediaStreamingManager {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final AudioMixer mAudioMixer = new AudioMixer();
    private StreamingProfile mProfile;
    private StreamingSessionListener mSessionListener;
    private StreamStatusCallback mStatusCallback;
    private AudioSourceCallback mAudioSourceCallback;
    private StreamingStateChangedListener mStateListener;
    private boolean mStreaming;
    private boolean mMuted;

    private final Runnable mStatusRun = new Runnable() {
        @Override
        public void run() {
            if (!mStreaming) {
                return;
            }
            if (mStatusCallback != null) {
                mStatusCallback.notifyStreamStatusChanged(new StreamingProfile.StreamStatus());
            }
            mHandler.postDelayed(this, statusIntervalMs());
        }
    };

    public MediaStreamingManager(Context context, AVCodecType codecType) {
    }

    public boolean prepare(StreamingProfile profile) {
        mProfile = profile;
        report(StreamingState.READY, null);
        return true;
    }

    public void setStreamingSessionListener(StreamingSessionListener listener) {
        mSessionListener = listener;
    }

    public void setStreamStatusCallback(StreamStatusCallback callback) {
        mStatusCallback = callback;
    }

    public void setAudioSourceCallback(AudioSourceCallback callback) {
        mAudioSourceCallback = callback;
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) {
        mStateListener = listener;
    }

    public boolean startStreaming() {
        if (mProfile == null || mProfile.getPublishUrl() == null) {
            report(StreamingState.INVALID_STREAMING_URL, null);
            return false;
        }
        if (mStreaming) {
            return true;
        }
        mStreaming = true;
        report(StreamingState.STREAMING, null);
        mHandler.postDelayed(mStatusRun, statusIntervalMs());
        return true;
    }

    public boolean stopStreaming() {
        if (!mStreaming) {
            return false;
        }
        mStreaming = false;
        mHandler.removeCallbacks(mStatusRun);
        mAudioMixer.stop();
        report(StreamingState.SHUTDOWN, null);
        return true;
    }

    /** Ends any stream and drops the listeners: nothing is reported after this. */
    public void destroy() {
        mStreaming = false;
        mHandler.removeCallbacks(mStatusRun);
        mAudioMixer.stop();
        mStateListener = null;
        mStatusCallback = null;
    }

    public void mute(boolean muted) {
        mMuted = muted;
    }

    public AudioMixer getAudioMixer() {
        return mAudioMixer;
    }

    /** Lets the host hear the mixed-in audio (the background music) while streaming. */
    public void startPlayback() {
        mAudioMixer.setAudible(true);
    }

    /** The host no longer hears the mixed-in audio. */
    public void stopPlayback() {
        mAudioMixer.setAudible(false);
    }

    private long statusIntervalMs() {
        StreamingProfile.StreamStatusConfig config = mProfile == null ? null : mProfile.getStreamStatusConfig();
        return config == null || config.intervalSecs <= 0 ? 3000L : config.intervalSecs * 1000L;
    }

    private void report(final StreamingState state, final Object extra) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mStateListener != null) {
                    mStateListener.onStateChanged(state, extra);
                }
            }
        });
    }
}
