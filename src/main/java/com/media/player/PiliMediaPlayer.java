/*
 * Adapts the PLMediaPlayer engine to MediaPlayerApi by delegating each call to one engine built in
 * the constructor. Listener setters wrap the caller's listener in an engine listener. That wrapper
 * ignores a null listener, passes this adapter instead of the engine, and discards engine-only
 * arguments. Positions are narrowed to int on seek, and a Uri is handed over only in string form.
 */
package com.media.player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

public class PiliMediaPlayer implements MediaPlayerApi {

    /**
     * Built once in the constructor; every delegating method uses it.
     */
    PLMediaPlayer player ;
    public PiliMediaPlayer(Context context){
        // Options are filled before the engine is built because they are passed to its
        // constructor.
        AVOptions options = new AVOptions();
        options.setInteger("timeout", 10000);
        options.setInteger("mediacodec", 2);
        player = new PLMediaPlayer(context, options);
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public String getDataSource() {
        return player.getDataSource();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public boolean isLooping() {
        return player.isLooping();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public boolean isPrepared() {
        throw new RuntimeException("not  implements");
    }

    @Override
    public void prepareAsync() {
        player.prepareAsync();
    }

    @Override
    public void release() {
        player.release();
    }

    @Override
    public void reset() {
        player.reset();
    }

    @Override
    public void seekTo(long position) {
        // Narrowing cast: values above Integer.MAX_VALUE wrap, e.g. 2147483648 becomes
        // -2147483648.
        player.seekTo((int) position);
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        // Only uri.toString() reaches the engine; the context is not used.
        player.setDataSource(uri.toString());
    }

    @Override
    public void setDataSource(Context c , Uri uri, Map<String, String> h ) throws IOException {
    }

    @Override
    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException {

    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        player.setDisplay(sh);
    }

    @Override
    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    @Override
    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        // The null check runs at event time, so passing null silences buffering events rather than
        // throwing.
        this.player.setOnBufferingUpdateListener(new PLMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(PLMediaPlayer plMediaPlayer, int percent) {
                if(listener == null) return;
                // Passing this adapter keeps callers on MediaPlayerApi instead of the engine type.
                listener.onBufferingUpdate(PiliMediaPlayer.this,percent);
            }
        });
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        player.setOnCompletionListener(new PLMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(PLMediaPlayer plMediaPlayer) {
                if(listener == null) return;
                listener.onCompletion(PiliMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnErrorListener(final OnErrorListener listener) {
        player.setOnErrorListener(new PLMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(PLMediaPlayer plMediaPlayer, int errorCode) {
                // Without a listener the error is reported as unhandled.
                if(listener == null)return false;
                // The engine reports one error code, so it goes in extra and what is fixed at 0.
                return listener.onError(PiliMediaPlayer.this,0,errorCode);
            }
        });
    }

    @Override
    public void setOnInfoListener(final OnInfoListener listener) {
        player.setOnInfoListener(new PLMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(PLMediaPlayer plMediaPlayer, int what, int extra) {
                // Without a listener the info event counts as handled, the opposite of the error
                // path.
                if(listener == null) return true;
                // what and extra pass through unchanged, unlike the error path.
                return listener.onInfo(PiliMediaPlayer.this,what,extra);
            }
        });
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        player.setOnPreparedListener(new PLMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(PLMediaPlayer plMediaPlayer, int preparedTime) {
                // preparedTime from the engine is dropped; the listener only learns that
                // preparation finished.
                if(listener == null ) return;
                listener.onPrepared(PiliMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        player.setOnSeekCompleteListener(new PLMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(PLMediaPlayer plMediaPlayer) {
                if(listener == null)return;
                listener.onSeekComplete(PiliMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        player.setOnVideoSizeChangedListener(new PLMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(PLMediaPlayer plMediaPlayer, int width, int height, int sarNumerator, int sarDenominator) {
                if(listener == null)return;
                // The sample aspect ratio numerator and denominator are dropped, so listeners get
                // only width and height.
                listener.onVideoSizeChanged(PiliMediaPlayer.this,width,height);
            }
        });
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        player.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        player.setVolume(leftVolume,  rightVolume);
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        player.setWakeMode(context,mode);
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void setStateListener(PlayerStateListener stateListener) {
        throw new RuntimeException("not  implements");
    }

    @Override
    public boolean isBuffering() {
        throw new RuntimeException("not  implements");
    }

    @Override
    public boolean isLive() {
        throw new RuntimeException("not  implements");
    }

    @Override
    public int getDecodeMode() {
        // Always 0 here, which tells this engine apart from SystemMediaPlayer's 1.
        return 0;
    }
}
