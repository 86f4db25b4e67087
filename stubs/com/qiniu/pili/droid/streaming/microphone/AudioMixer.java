// Stand-in for the Qiniu Pili streaming SDK (PLDroidMediaStreaming, com.qiniu.pili.droid.streaming),
// which no registry serves; written from the app's calls (group live audio and app start).
// AudioMixer plays the chosen audio file, which the SDK would mix into the stream, through the
// platform MediaPlayer at the mixer volume (heard only after MediaStreamingManager.startPlayback);
// the end of a file that does not loop is reported as MixStatus.Finish.
package com.qiniu.pili.droid.streaming.microphone;

import android.media.MediaPlayer;

import java.io.File;
import java.io.IOException;

public class AudioMixer {
    private MediaPlayer mPlayer;
    private OnAudioMixListener mListener;
    private float mLeft = 1f;
    private float mRight = 1f;
    private boolean mAudible;
    private boolean mRunning;

    public void setOnAudioMixListener(OnAudioMixListener listener) {
        mListener = listener;
    }

    public void setFile(String path, boolean loop) throws IOException {
        if (path == null || !new File(path).isFile()) {
            throw new IOException("no audio file: " + path);
        }
        release();
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setLooping(loop);
            player.prepare();
        } catch (IOException | RuntimeException e) {
            player.release();
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mRunning = false;
                if (mListener != null) {
                    mListener.onStatusChanged(OnAudioMixListener.MixStatus.Finish);
                }
            }
        });
        mPlayer = player;
        applyVolume();
    }

    public boolean play() {
        if (mPlayer == null) {
            return false;
        }
        mPlayer.start();
        mRunning = true;
        return true;
    }

    public boolean pause() {
        if (mPlayer == null || !mRunning) {
            return false;
        }
        mPlayer.pause();
        mRunning = false;
        return true;
    }

    public boolean stop() {
        boolean wasRunning = mRunning;
        release();
        return wasRunning;
    }

    public boolean isRunning() {
        return mRunning;
    }

    public void setVolume(float left, float right) {
        mLeft = left;
        mRight = right;
        applyVolume();
    }

    /** Not an SDK call: MediaStreamingManager.startPlayback turns local playback on here. */
    public void setAudible(boolean audible) {
        mAudible = audible;
        applyVolume();
    }

    private void applyVolume() {
        if (mPlayer != null) {
            mPlayer.setVolume(mAudible ? mLeft : 0f, mAudible ? mRight : 0f);
        }
    }

    private void release() {
        mRunning = false;
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
