/*
 * Implements MediaPlayerApi by forwarding every call, unchanged, to the delegate given at
 * construction. It adds no state checks, catches or callback wrapping, so exceptions and callback
 * arguments come straight from the delegate. Because it also implements PlayerProvider and returns
 * the delegate from getPlayer(), MediaPlayerProxy.unwrap can see through any number of these
 * layers. The class and its methods are public and non-final, so a subclass can override single
 * methods and leave the rest forwarding.
 */
package com.media.player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

public class MediaPlayerWrapper<T extends MediaPlayerApi> implements MediaPlayerApi, PlayerProvider {
    /**
     * Not final and package-visible, so same-package code can replace it; every method
     * dereferences it, so a null here throws on any call.
     */
    T delegate;

    /**
     * The delegate is stored without a null check.
     */
    public MediaPlayerWrapper(T delegate) {
        this.delegate = delegate;
    }

    @Override
    public long getCurrentPosition() {
        return delegate.getCurrentPosition();
    }

    @Override
    public String getDataSource() {
        return delegate.getDataSource();
    }

    @Override
    public long getDuration() {
        return delegate.getDuration();
    }

    @Override
    public int getVideoHeight() {
        return delegate.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        return delegate.getVideoWidth();
    }

    @Override
    public boolean isLooping() {
        return delegate.isLooping();
    }

    @Override
    public boolean isPlaying() {
        return delegate.isPlaying();
    }

    @Override public void pause() {
        delegate.pause();
    }

    @Override
    public boolean isPrepared() {
        return delegate.isPrepared();
    }

    @Override public void prepareAsync() {
        delegate.prepareAsync();
    }

    @Override public void release() {
        delegate.release();
    }

    @Override public void reset() {
        delegate.reset();
    }

    @Override public void seekTo(long msec) {
        // msec is forwarded as a long, so any narrowing happens inside the delegate.
        delegate.seekTo(msec);
    }

    @Override public void setDataSource(Context context, Uri url) throws IOException {
        delegate.setDataSource(context, url);

    }

    @Override
    public void setDataSource(Context context, Uri url, Map<String, String> headers) throws IOException {
        delegate.setDataSource(context, url, headers);
    }

    @Override public void setDataSource(FileDescriptor fd) throws IOException {
        delegate.setDataSource(fd);
    }

    @Override public void setDataSource(String path) throws IOException {
        delegate.setDataSource(path);
    }

    @Override public void setDisplay(SurfaceHolder sh) {
        delegate.setDisplay(sh);
    }

    @Override public void setLooping(boolean looping) {
        delegate.setLooping(looping);
    }

    @Override public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        // Listeners are passed through as given, so callbacks receive whatever player the delegate
        // reports, not this wrapper.
        delegate.setOnBufferingUpdateListener(listener);
    }


    @Override public void setOnCompletionListener(OnCompletionListener listener) {
        delegate.setOnCompletionListener(listener);
    }

    @Override public void setOnErrorListener(OnErrorListener listener) {
        delegate.setOnErrorListener(listener);
    }

    @Override public void setOnInfoListener(OnInfoListener listener) {
        delegate.setOnInfoListener(listener);
    }

    @Override public void setOnPreparedListener(OnPreparedListener listener) {
        delegate.setOnPreparedListener(listener);
    }

    @Override public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        delegate.setOnSeekCompleteListener(listener);
    }

    @Override public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        delegate.setOnVideoSizeChangedListener(listener);
    }

    @Override public void setScreenOnWhilePlaying(boolean screenOn) {
        delegate.setScreenOnWhilePlaying(screenOn);
    }

    @Override public void setSurface(Surface mSurface) {
        delegate.setSurface(mSurface);
    }

    @Override public void setVolume(float leftVolume, float rightVolume) {
        delegate.setVolume(leftVolume,rightVolume);
    }

    @Override public void setWakeMode(Context context, int mode) {
        delegate.setWakeMode(context,mode);
    }

    @Override
    public void start() {
        delegate.start();
    }

    @Override public void stop() {
        delegate.stop();
    }

    @Override
    public void setStateListener(PlayerStateListener listener) {
        // State changes are reported by the delegate, so the listener only hears what the delegate
        // itself tracks.
        delegate.setStateListener(listener);
    }

    @Override
    public boolean isBuffering() {
        return delegate.isBuffering();
    }

    @Override
    public int getDecodeMode() {

        return delegate.getDecodeMode();
    }

    @Override
    public boolean isLive() {
        return delegate.isLive();
    }


    @Override public MediaPlayerApi getPlayer() {
        // The delegate may itself be a provider, which is why unwrap() recurses rather than
        // stopping at one level.
        return delegate;
    }



}
