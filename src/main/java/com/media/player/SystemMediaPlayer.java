/*
 * Adapts android.media.MediaPlayer to MediaPlayerApi by delegating each call to one framework
 * player built in the constructor. Listener setters wrap the caller's listener so that null
 * listeners are ignored and callbacks receive this adapter. The values what, extra, width and
 * height are passed through unchanged. Playback follows the framework's order: set a data source,
 * prepare, wait for the prepared callback, then start.
 */
package com.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

public class SystemMediaPlayer implements MediaPlayerApi{

    /**
     * Needs no Context, unlike the Pili adapter, so the factory can build it with no arguments.
     */
    private MediaPlayer player;

    public SystemMediaPlayer() {
        player = new MediaPlayer();
    }

    @Override
    public long getCurrentPosition() {
            // The framework returns int milliseconds, widened here to long.
            return player.getCurrentPosition();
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
        // Returns at once; completion is reported through the listener given to
        // setOnPreparedListener.
        player.prepareAsync();
    }

    @Override
    public void release() {
        player.release();
    }

    @Override
    public void reset() {
        // Returns the framework player to its idle state so a new data source can be set.
        player.reset();
    }

    @Override
    public void seekTo(long i) {
        // Narrowing cast: positions above Integer.MAX_VALUE wrap to negative values.
        player.seekTo((int) i);
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        // The context and full Uri reach the framework, unlike the Pili adapter, which passes only
        // the string form.
        player.setDataSource(context,uri);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        // The headers go through with the Uri, so network requests can carry them.
        player.setDataSource(context,uri,headers);
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException {
        player.setDataSource(fd);
    }

    @Override
    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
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
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if(listener == null) return;
                // Passing this adapter rather than mp keeps callers on MediaPlayerApi.
                listener.onBufferingUpdate(SystemMediaPlayer.this,percent);
            }
        });
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if(listener == null) return;
                listener.onCompletion(SystemMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnErrorListener(final OnErrorListener listener) {
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Without a listener false is returned, which the framework treats as unhandled
                // and follows with a completion callback.
                if(listener == null) return false;
                // what and extra are passed as the framework gave them, not remapped as in the
                // Pili adapter.
                return listener.onError(SystemMediaPlayer.this,what,extra);
            }
        });
    }

    @Override
    public void setOnInfoListener(final OnInfoListener listener) {
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Without a listener the event is reported as handled.
                if(listener == null) return true;
                return listener.onInfo(SystemMediaPlayer.this,what,extra);
            }
        });
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if(listener == null) return;
                listener.onPrepared(SystemMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if(listener == null) return;
                listener.onSeekComplete(SystemMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if(listener == null)return;
                listener.onVideoSizeChanged(SystemMediaPlayer.this,width,height);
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
        player.setVolume(leftVolume,rightVolume);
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
    public String getDataSource() {
        // The source path or Uri is not stored, so this returns an empty string whatever was set.
        return "";
    }

    @Override
    public int getDecodeMode() {
        // Always 1, the value marking this engine in getDecodeMode; the Pili adapter returns 0.
        return 1;
    }
}
