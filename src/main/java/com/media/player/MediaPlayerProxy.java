/*
 * Wraps a decoding engine built by PlayerFactory and tracks its lifecycle in the state field. That
 * value decides which calls reach the engine, and queries return 0 or false when the state rules
 * the engine out. The listener setters wrap each callback so that it moves state to PREPARED,
 * COMPLETED or ERROR and reports the proxy as the source, while a separate PlayerStateListener
 * hears lifecycle events. Where an engine call sits in a try block its exception is printed and
 * swallowed, except in prepareAsync, which rethrows. Callers are expected to set a data source,
 * register listeners, call prepareAsync, start after onPrepared and call release last. Once
 * release() runs, the releasing flag stays set and every method that checks isReleasingState()
 * skips its gated work.
 */
package com.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

/**
 * Implementing PlayerProvider lets unwrap() and other code reach the wrapped engine through
 * getPlayer().
 */
public class MediaPlayerProxy implements MediaPlayerApi, PlayerProvider {
    /**
     * Engine returned by PlayerFactory; it stays null when the no-argument constructor is used.
     */
    private MediaPlayerApi player;
    /**
     * Set true only by the prepared callback; prepareAsync, stop, reset, release, completion and
     * error clear it. It is read back through isBuffering(), and setDisplay uses it to decide
     * whether the holder is passed on.
     */
    private boolean prepared;


    /**
     * Lifecycle values held in state; the gating checks compare against them, and their numbers
     * also appear in the log output.
     */
    public static final int STATE_IDLE = 1;
    public static final int STATE_INITIALIZED = 2;
    public static final int STATE_PREPARED = 3;
    public static final int STATE_STARTED = 4;
    public static final int STATE_RELEASED = 5;
    public static final int STATE_ERROR = 6;

    /**
     * PAUSED is set only by pause(); COMPLETED is set by the completion callback unless isLive()
     * is true.
     */
    public static final int STATE_PAUSED = 7;
    public static final int STATE_COMPLETED = 8;






    /**
     * Decode type handed to PlayerFactory; getDecodeMode() returns it and log() appends it to the
     * tag.
     */
    private int type;
    /**
     * Declared volatile so that a value written from an engine callback on one thread is seen by
     * calls made on another thread.
     */
    private volatile int state = STATE_IDLE;
    /**
     * While this is true, every log() call writes at error level.
     */
    private boolean debug = true;
    public static final String TAG = "MediaPlayerProxy";
    /**
     * Set by prepareAsync and cleared by onPrepared, error, non-live completion and reset; while
     * set, a second prepareAsync is ignored.
     */
    private boolean preparing = false;
    /**
     * Set by release() and never cleared in this class, so isReleasingState() stays true even if a
     * later callback overwrites state.
     */
    private boolean releasing = false;
    /**
     * Keeps reset() from running again while the engine reset or listener.onReset is in progress;
     * the finally block clears it.
     */
    private boolean resetting = false;
    /**
     * Set by start() and cleared by release() and reset().
     */
    private boolean started = false;

    /**
     * Optional lifecycle observer; every call on it is null-checked first.
     */
    private PlayerStateListener listener;
    /**
     * Last surface handed to the engine, so that setSurface can skip a repeated one; reset()
     * clears it so the next setSurface reaches the engine again.
     */
    private Surface surface;


    /**
     * Leaves player null and type 0.
     */
    public MediaPlayerProxy() {

    }

    /**
     * Builds the engine for the given type and starts in IDLE, so only setDataSource can move it
     * forward.
     */
    public MediaPlayerProxy(int type, Context context) {
        this.type=type;
        this.player = PlayerFactory.create(type, context);
        this.state = STATE_IDLE;
        log(" newInstance idle  type: " + type);

    }

    @Override
    public long getCurrentPosition() {



        // Only PREPARED, STARTED, PAUSED and COMPLETED pass this check; IDLE, INITIALIZED, ERROR
        // and any released state return 0, as does an engine exception.
        if (!isError() && !isInitialized() && !isIdle() && !isReleasingState()) {

            try {
                return player.getCurrentPosition();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);

            }
        }
        return 0;
    }

    @Override
    public String getDataSource() {
        // No state check or catch here, so engine exceptions reach the caller.
        return player.getDataSource();
    }

    @Override

    public long getDuration() {
        // Narrower than getCurrentPosition: COMPLETED is excluded as well, so only PREPARED,
        // STARTED and PAUSED query the engine, and a finished track reports 0.
        if (!isError() && !isInitialized() && !isIdle() && !isReleasingState() && !isCompleted()) {

            try {
                return player.getDuration();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);

            }
        }
        return 0;
    }

    @Override
    public int getVideoHeight() {
        // Passed straight through with no state check, including after release.
        return player.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override

    public boolean isLooping() {
        log(" isLooping " + state);
        // No state gate; an engine exception turns into false.
        try {
            return player.isLooping();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);

        }
        return false;
    }

    @Override

    public boolean isPlaying() {
        // Queries the engine in PREPARED, STARTED, PAUSED and COMPLETED; every other state answers
        // false without touching it.
        if (!isIdle() && !isError() && !isReleasingState() && !isInitialized()) {

            try {
                return player.isPlaying();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);

            }
        }
        return false;
    }
    @Override

    public void pause() {

        // IDLE, PREPARED, STARTED, PAUSED and COMPLETED pass. State becomes PAUSED and onPause
        // fires only if the engine call returns without throwing.
        if (!isReleasingState() && !isError() && !isInitialized()) {
            log(" pause " + state);
            try {
                player.pause();
                state = STATE_PAUSED;
                if (listener != null)
                    listener.onPause();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);

            }
        }
    }

    @Override
    public boolean isPrepared() {
        return state == STATE_PAUSED;
    }

    @Override

    public void prepareAsync() {
        // Skipped while an earlier prepare is still pending. The flag is raised before the engine
        // call, so a second call made during that call is also ignored.
        if (!isReleasingState() && !isError() && !preparing) {
            log(" prepareAsync " + state);
            try {
                setPrepared(false);
                preparing = true;
                player.prepareAsync();
                if (listener != null)
                    listener.onStop();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);

                // Unlike the other engine calls, the failure goes back to the caller. preparing
                // stays true, so later prepareAsync calls are skipped until reset, an error,
                // completion or onPrepared clears it.
                throw e;

            }
        }
    }

    @Override

    public void release() {
        if(isMainThread()){
            log(" release =======================" + state+"at main thread ");
            log(" release =======================" + state+"at main thread ");
            log(" release =======================" + state+"at main thread ");
            log(" release =======================" + state+"at main thread ");
            log(" release =======================" + state+"at main thread ");
            log(" release =======================" + state+"at main thread ");
            log(" release =======================" + state+"at main thread ");
            log(" release =======================" + state+"at main thread ");
            log(" release =======================" + state+"at main thread ");
            log(" release =======================" + state+"at main thread ");
            log(" release =======================" + state+"at main thread ");


        }
        log(" release " + state+" thread "+Thread.currentThread().getName());
        // Only the first call gets past here, because releasing stays set afterwards.
        if (isReleasingState()) return;

        // State and flag are set before the engine call, so callbacks and other methods already
        // see a released player even if the engine call throws.
        state = STATE_RELEASED;
        releasing = true;
        try {
            setPrepared(false);
            player.release();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);

        } finally {
            started = false;


        }
    }

    @Override

    public void reset() {

        // Does nothing in IDLE, after release, or while a reset is already running.
        if (!isReleasingState() && !resetting && !isIdle()) {
            log(" reset " + state);
            try {
                setPrepared(false);
                resetting = true;
                player.reset();
                if (listener != null)
                    listener.onReset();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);

            } finally {
                // These run even when the engine reset throws, so the flags and the cached surface
                // always return to their idle values.
                resetting = false;
                preparing = false;
                surface = null;
                started = false;


            }

            // Placed after the try/finally, so an engine failure, once caught, still leaves state
            // at IDLE.
            state = STATE_IDLE;
        }


    }


    @Override


    public void seekTo(long msec) {

        // Runs in IDLE, PREPARED, STARTED, PAUSED and COMPLETED; INITIALIZED, ERROR and released
        // states drop the seek.
        if (!isError() && !isReleasingState() && !isInitialized()) {

            try {
                // The long is narrowed to int, so values past Integer.MAX_VALUE wrap: (int)
                // 2147483648L becomes -2147483648.
                player.seekTo((int) msec);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);

            }
        }

    }

    @Override

    public void setDataSource(Context context, Uri uri) throws IOException {
        // Unlike the other overloads, this one does not reset first; outside IDLE it returns
        // silently without touching the engine.
        if (state != STATE_IDLE) return;
        log(" setDataSource " + state);
        // An engine failure is caught, so no IOException reaches the caller and state stays IDLE.
        try {
            player.setDataSource(context, uri);
            state = STATE_INITIALIZED;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);


        }
    }

    @Override

    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        // reset() first brings any non-idle, non-released state back to IDLE. After release,
        // reset() does nothing, yet the engine call below still runs.
        reset();
        log(" setDataSource " + state);
        try {
            player.setDataSource(context, uri, headers);
            // Reached only if the engine accepted the source; otherwise state stays where reset()
            // left it and the exception is swallowed.
            state = STATE_INITIALIZED;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);


        }
    }

    @Override

    public void setDataSource(FileDescriptor fd) throws IOException {
        reset();
        log(" setDataSource " + state);
        try {
            player.setDataSource(fd);
            state = STATE_INITIALIZED;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);


        }
    }

    @Override

    public void setDataSource(String path) throws IOException {
        reset();
        // The path is logged in full.
        log(" setDataSource " + state+"path:"+path);
        try {

            player.setDataSource(path);
            state = STATE_INITIALIZED;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);

        }
    }

    @Override

    public void setDisplay(SurfaceHolder sh) {

        // isDisplayReady() reads the prepared flag, so the holder reaches the engine only between
        // onPrepared and the next prepareAsync, stop, reset, release, completion or error. Calls
        // outside that window are dropped, not queued.
        if (!isReleasingState() && !isError()) {
            log(" setDisplay " + state);

            if(!isDisplayReady()){
                return;
            }
            try {
                player.setDisplay(sh);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);

            }
        }
    }

    @Override

    public void setLooping(boolean looping) {

        // The only gate is ERROR, so the call still reaches the engine after release.
        if (isError()) return;

        try {
            player.setLooping(looping);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);

        }
    }

    @Override

    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {

        // A null listener clears the engine's callback. Otherwise the callback is wrapped so the
        // listener receives this proxy rather than the engine, and the other setters below follow
        // the same pattern.
        if (listener == null) {
            player.setOnBufferingUpdateListener(null);
        } else {
            player.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayerApi mp, int percent) {
                    listener.onBufferingUpdate(MediaPlayerProxy.this, percent);
                }
            });
        }
    }

    @Override

    public void setOnCompletionListener(final OnCompletionListener listener) {

        if (listener == null) {
            player.setOnCompletionListener(null);
        } else {
            player.setOnCompletionListener(new OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayerApi mp) {
                     log(" onCompletion ");
                    // isLive() is true once release() has begun, so a completion that arrives
                    // after release leaves state at RELEASED and preparing unchanged.
                    if(!isLive()){
                        state=STATE_COMPLETED;
                        preparing=false;


                    }
                    // Cleared in both cases, so setDisplay calls are dropped until the next
                    // onPrepared.
                    setPrepared(false);

                    // The caller's listener runs before the state listener's onEnd.
                    listener.onCompletion(MediaPlayerProxy.this);
                    if (MediaPlayerProxy.this.listener != null)
                        MediaPlayerProxy.this.listener.onEnd();
                }
            });
        }

    }
    @Override

    public void setOnErrorListener(final OnErrorListener listener) {
        if (listener == null) {
            player.setOnErrorListener(null);
        } else {
            player.setOnErrorListener(new OnErrorListener() {
                @Override
                public boolean onError(MediaPlayerApi mp, int what, int extra) {
                    log(" onError "+state);
                    // State turns to ERROR before the caller's listener runs, so calls made from
                    // inside it are skipped by the error gates. The listener's return value goes
                    // back to the engine unchanged.
                    state=STATE_ERROR;
                    preparing=false;
                    setPrepared(false);

                    return listener.onError(MediaPlayerProxy.this, what, extra);
                }
            });
        }

    }

    @Override

    public void setOnInfoListener(final OnInfoListener listener) {
        if (listener == null) {
            player.setOnInfoListener(null);
        } else {
            player.setOnInfoListener(new OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayerApi mp, int what, int extra) {
                    // Unlike the other wrapped callbacks, this one passes the innermost engine
                    // found by unwrap(), not the proxy.
                    return listener.onInfo(unwrap(player), what, extra);
                }
            });
        }

    }

    @Override

    public void setOnPreparedListener(final OnPreparedListener listener) {
        if (listener == null) {
            player.setOnPreparedListener(null);
        } else {

            player.setOnPreparedListener(new OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayerApi mp) {


                    // A prepare that finishes after an error or release is ignored, so neither
                    // listener hears about it.
                    if (state == STATE_ERROR || state == STATE_RELEASED)
                        return;

                    // onPrepare fires while state still holds its earlier value.
                    if (MediaPlayerProxy.this.listener != null)
                        MediaPlayerProxy.this.listener.onPrepare();


                    preparing = false;
                    log(" onPrepared " + state);
                    setPrepared(true);
                    // State is updated before the caller's listener runs, so getDuration and
                    // similar calls made inside onPrepared reach the engine.
                    state = STATE_PREPARED;
                    listener.onPrepared(MediaPlayerProxy.this);
                }
            });
        }

    }

    @Override

    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {

        if (listener == null) {
            player.setOnSeekCompleteListener(null);
        } else {
            player.setOnSeekCompleteListener(new OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayerApi mp) {
                    listener.onSeekComplete(MediaPlayerProxy.this);
                }
            });
        }

    }

    @Override

    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {

        if (listener == null) {
            player.setOnVideoSizeChangedListener(null);
        } else {
            player.setOnVideoSizeChangedListener(new OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayerApi mp, int width, int height) {
                    listener.onVideoSizeChanged(MediaPlayerProxy.this, width, height);
                }
            });
        }

    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        try {
            // No state gate, so this also reaches the engine after release.
            player.setScreenOnWhilePlaying(screenOn);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);

        }
    }

    @Override
    public void setSurface(Surface surface) {

        if (!isReleasingState() && !isError()) {

            try {
                log(" setSurface " + state +" surface try:"+surface);
                // The same surface passed twice reaches the engine only once. Passing null while a
                // surface is held fails equals(), so null is sent to the engine and the cache is
                // cleared.
                if (this.surface != null && this.surface.equals(surface)) {

                    return;
                }
                log(" setSurface " + state +" surface success:"+surface);
                player.setSurface(surface);
                this.surface = surface;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);

            }
        }
    }

    @Override

    public void setVolume(float leftVolume, float rightVolume) {
        try {
            // Skipped after an error or release; otherwise any state passes.
            if (isError() || isReleasingState()) return;
            log("setVolume " + leftVolume + "  " + rightVolume);
            player.setVolume(leftVolume, rightVolume);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override

    public void setWakeMode(Context context, int mode) {
        try {
            player.setWakeMode(context, mode);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);

        }
    }

    @Override

    public void start() {
        // Not wrapped in try, so engine exceptions propagate, and IDLE is not excluded. onStart
        // fires before state becomes STARTED.
        if (!isReleasingState() && !isError()) {
            log(" start " + state);
            player.start();
            started = true;

            if (listener != null)
                listener.onStart();
            state = STATE_STARTED;
        }
    }

    @Override

    public void stop() {

        // Engine exceptions propagate here as well. Afterwards state is set to PREPARED, so
        // getCurrentPosition, getDuration and isPlaying keep querying the engine, while the
        // cleared flag blocks setDisplay.
        if (!isReleasingState() && !isIdle() && !isError()) {
            log(" stop " + state);
            player.stop();
            setPrepared(false);

            if (listener != null)
                listener.onRelease();
            state = STATE_PREPARED;
        }
    }

    @Override
    public void setStateListener(PlayerStateListener listener) {
        // Replaces any earlier listener; null stops the lifecycle notifications.
        this.listener = listener;
    }

    @Override
    public boolean isBuffering() {

        return prepared;
    }

    @Override
    public int getDecodeMode() {
        // Returns the type given to the constructor, or 0 when the no-argument constructor was
        // used.
        return type;
    }

    @Override
    public boolean isLive() {
        return isReleasingState();
    }

    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
    }

    private boolean isDisplayReady() {

        if (!isBuffering()) {
            return false;
        }
        return true;
    }

    private boolean isIdle() {
        return state == STATE_IDLE;
    }

    private boolean isInitialized() {
        return state == STATE_INITIALIZED;
    }

    private boolean isPreparedState() {
        return state == STATE_PREPARED;
    }

    private boolean isStartedState() {
        return state == STATE_STARTED;
    }

    private boolean isCompleted() {
        return state== STATE_COMPLETED;
    }

    /**
     * True from the moment release() begins, and it stays true because releasing is never reset.
     */
    private boolean isReleasingState() {
        return state == STATE_RELEASED || releasing;
    }

    private boolean isError() {
        return state == STATE_ERROR;
    }



    private void log(String line) {
        if (debug) {
            // The tag appends type, so type 2 logs under "MediaPlayerProxy2"; the hash code prefix
            // tells instances apart, and the thread name ends the line.
            Log.e(MediaPlayerProxy.TAG + type, hashCode() + line + Thread.currentThread().getName());
        }
    }

    public boolean isMainThread()
    {
        // A thread without a Looper gets null from myLooper(), so it answers false.
        return Looper.getMainLooper() == Looper.myLooper();
    }


    @Override
    public MediaPlayerApi getPlayer() {
        // Hands out the engine itself, so calls made on it bypass every state check in this class.
        return player;
    }


    // Follows nested providers down to the innermost player.
    public MediaPlayerApi unwrap(MediaPlayerApi player)
    {
        // A null argument fails the instanceof test and is returned unchanged; any non-provider
        // ends the recursion.
        if (player instanceof PlayerProvider)
        {
            MediaPlayerApi injected = unwrap(((PlayerProvider) player).getPlayer());
            return injected;
        }
        return player;

    }



}
