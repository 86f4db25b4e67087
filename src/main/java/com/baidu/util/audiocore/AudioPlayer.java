/*
 * Wraps one MediaPlayer, made in the constructor with all six platform callbacks wired. Each
 * callback is relayed through post to the handler's looper, and the listener field is read only
 * when the relay runs, so a listener set or cleared in between still takes effect. Calls follow
 * the MediaPlayer order: setDataSource, prepareAsync, wait for onPrepared, then start; reset
 * before a new source. The static settings are shared by every instance in the process, while
 * duration, buffer percent, fade and volume belong to each instance.
 */
package com.baidu.util.audiocore;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * The music SDK's audio engine, on the platform MediaPlayer: it plays local files and streams,
 * and reports to its listeners on the looper it was made with. The reference duration stands in
 * for the duration until the stream reports its own; buffering progress is the last percent the
 * stream reported. With fade in/out on, playback starts and pauses with a short volume ramp.
 * The static settings (cache folder, proxy, mobile-data sharing) are kept for the engine's
 * streams; clearNetCache empties the cache folder.
 */
public class AudioPlayer {
    private static final String TAG = "AudioPlayer";
    /**
     * A fade sets levels 0 to 10 (11 volume settings) 30 ms apart, so a full ramp takes about 300
     * ms after its first step.
     */
    private static final int FADE_STEPS = 10;
    private static final int FADE_STEP_MS = 30;

    public interface OnPreparedListener {
        void onPrepared(AudioPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(AudioPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(AudioPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(AudioPlayer mp, int what, int extra);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(AudioPlayer mp, int percent);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(AudioPlayer mp);
    }

    /**
     * An audio ad started or ended (status) around the song.
     */
    public interface OnAdvertiseMentPlayStatusListener {
        void onAdvertiseMentPlayStatus(AudioPlayer mp, int status, int extra1, int extra2);
    }

    private static boolean sGlobalLog;
    private static Context sLongLifeContext;
    private static String sCachePath;
    private static boolean sMobileDataP2P;
    private static String sProxyHost;
    private static int sProxyPort;

    private final Handler mHandler;
    private MediaPlayer mPlayer;
    /**
     * Returned by getDuration while the MediaPlayer reports no positive duration of its own.
     */
    private int mReferenceDuration;
    /**
     * Written on the MediaPlayer's callback thread and read by getProgress from the caller's
     * thread.
     */
    private int mBufferPercent;
    private boolean mFade;
    /**
     * The caller's volume. Fades scale it by level/10, and a faded pause restores it afterwards.
     */
    private float mLeft = 1f;
    private float mRight = 1f;
    /**
     * The fade now scheduled. start removes it, so a fade-out still running from pause cannot
     * pause the player after it was restarted.
     */
    private Runnable mRamp;

    private OnPreparedListener mOnPrepared;
    private OnCompletionListener mOnCompletion;
    private OnErrorListener mOnError;
    private OnInfoListener mOnInfo;
    private OnBufferingUpdateListener mOnBuffering;
    private OnSeekCompleteListener mOnSeekComplete;
    private OnAdvertiseMentPlayStatusListener mOnAd;

    public AudioPlayer(Looper looper) {
        // A null looper falls back to the main looper, so callbacks then arrive on the UI thread.
        mHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
        mPlayer = newPlayer();
    }

    // region engine settings

    public static void enableGlobalLog(boolean enable) {
        sGlobalLog = enable;
    }

    public static void setLongLifeContext(Context context) {
        // Keeps only the application context, so this static field never holds on to an Activity.
        sLongLifeContext = context == null ? null : context.getApplicationContext();
    }

    /**
     * The folder where streamed audio may be cached (the size, process id and flags are the
     * engine's sharing settings).
     */
    public static void initP2pEnvironment(String cachePath, int cacheSizeMb, int pid, int flags) {
        sCachePath = cachePath;
        log("cache " + cachePath + " " + cacheSizeMb + "MB");
    }

    public static void enableMobileDataP2P(boolean enable) {
        sMobileDataP2P = enable;
    }

    public static void setProxy(String host, int port, String user, String password) {
        sProxyHost = host;
        sProxyPort = port;
    }

    /**
     * Deletes the cached stream files.
     */
    public static void clearNetCache() {
        if (sCachePath == null) {
            return;
        }
        // listFiles gives null when the folder is missing or is not a directory. Only plain files
        // at the top level are deleted; subfolders stay.
        File[] files = new File(sCachePath).listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isFile()) {
                f.delete();
            }
        }
    }

    private static void log(String msg) {
        if (sGlobalLog) {
            Log.d(TAG, msg);
        }
    }

    // endregion

    private MediaPlayer newPlayer() {
        MediaPlayer p = new MediaPlayer();
        p.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnPrepared != null) {
                            mOnPrepared.onPrepared(AudioPlayer.this);
                        }
                    }
                });
            }
        });
        p.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnCompletion != null) {
                            mOnCompletion.onCompletion(AudioPlayer.this);
                        }
                    }
                });
            }
        });
        p.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, final int what, final int extra) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnError != null) {
                            mOnError.onError(AudioPlayer.this, what, extra);
                        }
                    }
                });
                // Returning true tells MediaPlayer the error is handled, so it does not go on to
                // call onCompletion as well.
                return true;
            }
        });
        p.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, final int what, final int extra) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnInfo != null) {
                            mOnInfo.onInfo(AudioPlayer.this, what, extra);
                        }
                    }
                });
                return true;
            }
        });
        p.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, final int percent) {
                // Stored at once on the callback thread, before the relay, so getProgress sees the
                // new value even before the listener runs.
                mBufferPercent = percent;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnBuffering != null) {
                            mOnBuffering.onBufferingUpdate(AudioPlayer.this, percent);
                        }
                    }
                });
            }
        });
        p.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnSeekComplete != null) {
                            mOnSeekComplete.onSeekComplete(AudioPlayer.this);
                        }
                    }
                });
            }
        });
        return p;
    }

    private void post(Runnable r) {
        // On the target looper already, the callback runs at once and in order; from any other
        // thread it is queued on the handler.
        if (Looper.myLooper() == mHandler.getLooper()) {
            r.run();
        } else {
            mHandler.post(r);
        }
    }

    // region listeners

    public void setOnPreparedListener(OnPreparedListener l) {
        mOnPrepared = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        mOnCompletion = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        mOnError = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        mOnInfo = l;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
        mOnBuffering = l;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        mOnSeekComplete = l;
    }

    public void setOnAdvertiseMentPlayStatusListener(OnAdvertiseMentPlayStatusListener l) {
        mOnAd = l;
    }

    // endregion

    // region playback

    public void setRefrenceDuration(int durationMs) {
        mReferenceDuration = durationMs;
    }

    public void enableFadeInFadeOut(boolean enable) {
        mFade = enable;
    }

    public void setDataSource(String path) throws IOException {
        mBufferPercent = initialPercent(path == null ? null : Uri.parse(path));
        mPlayer.setDataSource(path);
    }

    public void setDataSource(Context context, Uri uri) throws IOException {
        mBufferPercent = initialPercent(uri);
        mPlayer.setDataSource(context, uri);
    }

    private static int initialPercent(Uri uri) {
        String s = uri == null ? null : uri.getScheme();
        // The scheme is compared case-insensitively. "file", "content" or no scheme at all count
        // as local.
        boolean net = s != null && (s.equalsIgnoreCase("http") || s.equalsIgnoreCase("https")
                || s.equalsIgnoreCase("rtsp") || s.equalsIgnoreCase("p2p"));
        return net ? 0 : 100;
    }

    public void prepareAsync() {
        mPlayer.prepareAsync();
    }

    public void start() {
        mHandler.removeCallbacks(mRamp);
        if (mFade) {
            // Silencing before start keeps the first audio from being heard at full volume before
            // the ramp begins.
            mPlayer.setVolume(0f, 0f);
            mPlayer.start();
            // Ramps from level 0 to 10. For example, with mLeft 0.8 the left volume at level 5 is
            // 0.8 × 5/10 = 0.4.
            ramp(0, FADE_STEPS, null);
        } else {
            mPlayer.start();
        }
    }

    public void pause() {
        // A faded pause needs a playing player. Otherwise it pauses at once, since a ramp on a
        // silent player has no effect.
        if (mFade && mPlayer.isPlaying()) {
            ramp(FADE_STEPS, 0, new Runnable() {
                @Override
                public void run() {
                    // The real pause happens only after the fade ends, so isPlaying stays true for
                    // about 300 ms after pause returns.
                    mPlayer.pause();
                    // Restores the caller's volume, so a later start without fade plays at that
                    // volume and not at the faded-out zero.
                    mPlayer.setVolume(mLeft, mRight);
                }
            });
        } else {
            mPlayer.pause();
        }
    }

    private void ramp(final int from, final int to, final Runnable end) {
        // Chooses the direction: up for start, down for pause.
        final int step = from < to ? 1 : -1;
        mRamp = new Runnable() {
            int level = from;

            @Override
            public void run() {
                float f = (float) level / FADE_STEPS;
                try {
                    // If the player was reset or released during the fade, the ramp stops here and
                    // end never runs.
                    mPlayer.setVolume(mLeft * f, mRight * f);
                } catch (IllegalStateException e) {
                    return;
                }
                // end runs only once the final level has been set, so a pause follows the last,
                // silent step.
                if (level == to) {
                    if (end != null) {
                        end.run();
                    }
                    return;
                }
                level += step;
                mHandler.postDelayed(this, FADE_STEP_MS);
            }
        };
        // The first step is posted, not run directly, so every step runs on the handler's looper.
        mHandler.post(mRamp);
    }

    public void stop() {
        mPlayer.stop();
    }

    public void reset() {
        // Zero until the next setDataSource sets the starting percent again from its scheme.
        mBufferPercent = 0;
        mPlayer.reset();
    }

    public void release() {
        mPlayer.release();
    }

    public void seekTo(int msec) {
        mPlayer.seekTo(msec);
    }

    public int getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    public int getDuration() {
        int d = mPlayer.getDuration();
        // A stream that does not yet know its length reports 0 or -1, so the reference duration is
        // used in its place.
        return d > 0 ? d : mReferenceDuration;
    }

    /**
     * How much of the stream is loaded, in percent (100 for a file); forceUpdate is not needed
     * here since the stream reports its own progress.
     */
    public int getProgress(boolean forceUpdate) {
        // forceUpdate is ignored, and the last stored percent is returned.
        return mBufferPercent;
    }

    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    public int getAudioSessionId() {
        return mPlayer.getAudioSessionId();
    }

    public void setAudioSessionId(int sessionId) {
        mPlayer.setAudioSessionId(sessionId);
    }

    public void setVolume(float left, float right) {
        // Remembered before it is applied, so later fades scale from these values.
        mLeft = left;
        mRight = right;
        mPlayer.setVolume(left, right);
    }

    /**
     * The same as setVolume (the system mixer takes the values).
     */
    public void setVolumeSys(float left, float right) {
        setVolume(left, right);
    }

    public void setWakeMode(Context context, int mode) {
        mPlayer.setWakeMode(context, mode);
    }

    // endregion
}
