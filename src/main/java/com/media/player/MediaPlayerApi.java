/*
 * Declares one player contract over interchangeable playback engines, shaped like Android's
 * MediaPlayer but with long positions. Events reach callers through nested listener interfaces
 * that receive this contract rather than the engine. Callers can therefore switch engines without
 * changing their callbacks.
 */
package com.media.player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

public  interface MediaPlayerApi {

    long getCurrentPosition();

    String getDataSource();

    long getDuration();
    int getVideoHeight();
    int getVideoWidth();
    boolean isLooping();
    boolean isPlaying();
    void pause();
    public boolean isPrepared();
    void prepareAsync();
    void release();
    void reset();

    /**
     * seekTo takes a long, but both shown adapters cast it to int before calling the engine.
     */
    void seekTo(long i);

    void setDataSource(Context context, Uri uri) throws IOException;
    void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException;

    void setDataSource(String path) throws IOException;
    void setDataSource(FileDescriptor fd) throws IOException;
    void setDisplay(SurfaceHolder sh);
    void setLooping(boolean looping);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);
    void setOnCompletionListener(OnCompletionListener listener);
    void setOnErrorListener(OnErrorListener listener);
    void setOnInfoListener(OnInfoListener listener);
    void setOnPreparedListener(OnPreparedListener listener);
    void setOnSeekCompleteListener(OnSeekCompleteListener listener);
    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);
    void setScreenOnWhilePlaying(boolean screenOn);
    void setSurface(Surface surface);
    void setVolume(float leftVolume, float rightVolume);
    void setWakeMode(Context context, int mode);

    void start();
    void stop();
    boolean isBuffering();
    /**
     * The shown implementations return 0 for the Pili engine and 1 for the system engine.
     */
    int getDecodeMode();

    /**
     * percent comes straight from the engine's buffering callback in both shown adapters.
     */
    interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayerApi mp, int percent);
    }

    interface OnCompletionListener {
        void onCompletion(MediaPlayerApi mp);
    }

    interface OnErrorListener {
        /**
         * Returns whether the error was handled; the Pili adapter fixes what at 0 and passes its
         * error code as extra.
         */
        boolean onError(MediaPlayerApi mp, int what , int extra);
    }

    interface OnInfoListener {
        /**
         * Returns whether the info event was handled; both shown adapters report true when no
         * listener is set.
         */
        boolean onInfo(MediaPlayerApi mp, int what, int extra);
    }

    interface OnPreparedListener {
        void onPrepared(MediaPlayerApi mp);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(MediaPlayerApi mp);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(MediaPlayerApi mp,int width,int height);
    }

    /**
     * Lifecycle notifications registered through setStateListener.
     */
    interface PlayerStateListener {
        void onStart();
        void onStop();
        void onPause();
        void onRelease();
        void onReset();
        void onPrepare();
        void onEnd();
    }
    void setStateListener(PlayerStateListener stateListener);

    /**
     * Every method is empty, so a subclass overrides only the callbacks it needs.
     */
    class EmptyPlayerListener implements PlayerStateListener {

        @Override
        public void onStart() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onRelease() {

        }

        @Override
        public void onReset() {

        }

        @Override
        public void onPrepare() {


        }

        @Override
        public void onEnd() {

        }
    }

    boolean isLive();
}
