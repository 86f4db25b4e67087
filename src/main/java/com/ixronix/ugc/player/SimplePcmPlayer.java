/*
 * Plays a raw 16-bit mono PCM file through a streaming AudioTrack, optionally time-stretched, with
 * pause, seek and loop support. A background PlaybackThread reads the file in BUFFER_SIZE chunks
 * and writes them to the track while the shared state is STATE_PLAYING, and parks on playbackLock
 * otherwise; play() changes the state and notifies that lock. Seeking replaces the thread: the old
 * one is flagged and interrupted, the track is flushed until it exits, the file pointer moves, and
 * a new thread starts. Positions and durations are sample counts divided by 44.1, so they are
 * milliseconds of 44.1 kHz audio. Progress, prepared and completion events are posted to an
 * EventHandler on the main looper.
 */
package com.ixronix.ugc.player;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.ixronix.ugc.AudanSignal;
import com.ixronix.ugc.Ugc;
import com.ixronix.ugc.audio.AudioConverter;
import com.ixronix.ugc.audio.Playable;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

/**
 * 
 * {@link SimplePcmPlayer} is simple pcm AudioTrack player.
 * Support play/pause/stop/seekTo.
 * 
 */
public class SimplePcmPlayer implements Playable {

    private static final String TAG = "SimplePcmPlayer";

    /**
     * Samples per millisecond at 44.1 kHz; dividing a sample count by it gives milliseconds, e.g.
     * 44100 samples give 1000.
     */
    private static final float SAMPLE_RATE_KHZ = 44.1F;

    /**
     * Values of state; only STATE_PLAYING lets the playback thread read and write, and every other
     * value parks it.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_STOPPED = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_PLAYING = 3;

    /**
     * Message codes handled by EventHandler; MSG_PROGRESS reposts itself while playing.
     */
    public static final int MSG_PROGRESS = 2;
    public static final int MSG_STOPPED = 3;

    private static final int MSG_PREPARED = 4;
    private static final int MSG_COMPLETED = 5;
    private static final int MSG_ERROR = 6;

    public static final int MAX_SEEK_MS = 200;

    /**
     * BUFFER_SIZE is this many times the track's minimum buffer and serves both as the track's
     * buffer and as the size of each file read.
     */
    private static final int BUFFER_MULTIPLIER = 10;

    /**
     * Cached by setDataSource from getDuration, in the same millisecond units, and used by
     * seekLoop as the wrap length.
     */
    private int durationSeconds;

    /**
     * Static, so the latest createAudioTrack call on any instance sets them for all; seekFile
     * aligns file offsets to MIN_BUFFER_SIZE.
     */
    private static int MIN_BUFFER_SIZE;
    private static int BUFFER_SIZE;

    private volatile String filePath;
    /**
     * Read by the playback thread and replaced by setDataSource on the caller's thread; null means
     * no readable source, and the thread then waits.
     */
    private volatile RandomAccessFile file;
    private long fileLength;

    /**
     * stateLock guards reads and writes of state; playbackLock is only the monitor the playback
     * thread waits on and play() notifies.
     */
    private final Object stateLock = new Object();
    private volatile int state = STATE_IDLE;
    /**
     * Set by stopThread and cleared by startThread; the playback loop exits once it is set, and
     * play() starts a new thread if it is still set.
     */
    private boolean stopRequested;
    /**
     * Target of the last seekTo, added to the track's head-position time in getPosition so
     * reported progress starts from the seek target.
     */
    private int seekOffsetSeconds;

    private Object playbackLock = new Object();

    /**
     * The current reader; an older thread that sees a different value here leaves its loop.
     */
    private volatile PlaybackThread playbackThread;

    private int sampleRate = 44100;
    /**
     * MODE_LOOP rewinds to the file start at end of data; MODE_ONCE posts completion and waits.
     */
    private int playMode = MODE_ONCE;
    public static int MODE_ONCE = 1;
    public static int MODE_LOOP = 2;
    /**
     * 1 passes data unchanged; any other value runs each chunk through the native time stretch in
     * timeStretch.
     */
    private float playbackRate = 1;

    private OnProgressListener onProgressListener;
    private OnPreparedListener onPreparedListener;
    private OnErrorListener onErrorListener;
    private OnStopListener onStopListener;
    private OnCompletionListener onCompletionListener;

    private AudioTrack audioTrack;
    private EventHandler eventHandler;

    static {
        // Loads the native library once when the class is first initialized, before any instance
        // exists.
        System.loadLibrary("audan");
    }


    public SimplePcmPlayer() {
        initPlayer();
    }

    public SimplePcmPlayer(int playMode) {
        this.playMode = playMode;
        initPlayer();
    }

    /**
     * Binds event delivery to the main looper, builds the track and starts a new playback thread;
     * setSampleRate calls it again to rebuild the player.
     */
    public void initPlayer() {
        Looper looper;
        if ((looper = Looper.getMainLooper()) != null) {
            eventHandler = new EventHandler(this, looper);
        } else {
            eventHandler = null;
        }
        createAudioTrack();
        startThread();
    }

    private void createAudioTrack() {
        try {
            // Minimum size for mono 16-bit output at the current sampleRate; multiplied by
            // BUFFER_MULTIPLIER, e.g. 3528 gives 35280 bytes.
            MIN_BUFFER_SIZE = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            BUFFER_SIZE = MIN_BUFFER_SIZE * BUFFER_MULTIPLIER;
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
                    AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    BUFFER_SIZE, AudioTrack.MODE_STREAM);
            // Prepared is posted as soon as the track exists, independent of any data source.
            eventHandler.sendEmptyMessage(MSG_PREPARED);
            Log.d(TAG, "MIN_BUFFER_SIZE = " + MIN_BUFFER_SIZE);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void play() {
        // Only an initialized track is started, but the state change and the wake-up below happen
        // either way.
        if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            audioTrack.play();
        }
        // After reset the flag is still set and no reader remains, so a new thread is started.
        if (stopRequested) {
            startThread();
        }
        synchronized (stateLock) {
            state = STATE_PLAYING;
        }
        // The state is set before notifying so the woken thread's isPlaying check sees
        // STATE_PLAYING.
        synchronized (playbackLock) {
            playbackLock.notify();
        }
        // Removing first keeps a single MSG_PROGRESS chain; the handler reposts it every 20 ms
        // while playing.
        eventHandler.removeMessages(MSG_PROGRESS);
        eventHandler.sendEmptyMessage(MSG_PROGRESS);
    }

    @Override
    public void pause() {
        if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            // Pausing the track halts output at once; the reader parks on its next loop check.
            audioTrack.pause();
        }
        synchronized (stateLock) {
            state = STATE_PAUSED;
        }
    }

    @Override
    public void stop() {
        // Unlike reset, the playback thread keeps running and only parks, and the file position is
        // left where it is.
        if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            audioTrack.stop();
        }

        synchronized (stateLock) {
            state = STATE_STOPPED;
        }
    }

    @Override
    public int getDuration() {
        if (file != null) {
            long l;
            try {
                // Two bytes per 16-bit sample, then samples over 44.1: an 88200-byte file gives
                // 44100 samples and a duration of 1000.
                l = file.length() / 2;
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                return 0;
            }
            return (int) ((l) / SAMPLE_RATE_KHZ);
        } else {
            return 0;
        }

    }

    /**
     * See {@link AudioTrack#getPlaybackHeadPosition()} for details.
     *
     * @return the current playback position.
     */
    @Override
    public int getPosition() {
        int ret;
        try {
            // Frames played since the track's counter last restarted, converted to milliseconds
            // and offset by the last seek; e.g. 88200 frames after seekTo(3000) give 5000. Any
            // exception reports 0.
            ret = (int) (audioTrack.getPlaybackHeadPosition() / SAMPLE_RATE_KHZ) + seekOffsetSeconds;
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            ret = 0;
        }
        return ret;
    }

    @Override
    public void seekTo(int sec) {
        // Captured first, since startThread later replaces the field and the old reader must still
        // be joined.
        Thread oldThread = playbackThread;
        stopThread();
        // Pausing and flushing discard queued audio and let a write blocked on a full buffer
        // return, so the old reader can reach its stop check.
        audioTrack.pause();
        audioTrack.flush();
        joinThread(oldThread);
        // Flushed again to drop anything the old reader wrote before it exited.
        audioTrack.flush();
        seekOffsetSeconds = sec;
        // Output resumes only if the state is STATE_PLAYING; a paused player stays paused at the
        // new position.
        if (isPlaying()) {
            audioTrack.play();
        }
        // The file moves only after the old reader has exited, so no read runs during the seek.
        seekFile(sec);
        startThread();
    }

    private void seekFile(int sec) {
        // Milliseconds to bytes: 44.1 samples per millisecond and two bytes each, so 1000 gives
        // 88200; it is then rounded down to a multiple of MIN_BUFFER_SIZE, e.g. 86016 with a
        // 4096-byte minimum.
        int seekBytes = (int) (sec * SAMPLE_RATE_KHZ * 2);
        seekBytes = seekBytes / MIN_BUFFER_SIZE * MIN_BUFFER_SIZE;
        if (file != null) {
            try {
                // A target past the end is clamped to the file length, which the reader then
                // treats as end of data.
                file.seek(Math.min(fileLength, seekBytes));
            } catch (IOException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public void seekLoop(int sec) {
        // Wraps the target by the cached duration, e.g. 12000 with a 5000 duration seeks to 2000;
        // a zero duration does nothing, which also avoids dividing by zero.
        if (durationSeconds > 0) {
            seekTo(sec % durationSeconds);
        }
    }

    private void stopThread() {
        // The interrupt wakes a reader parked on playbackLock; the wait's catch falls through to
        // the loop check, which sees the flag.
        stopRequested = true;
        if (playbackThread != null) {
            playbackThread.interrupt();
        }
    }

    private void joinThread(Thread thread) {
        // A write blocked on the paused track goes on only once a flush frees room, so the track
        // is flushed while waiting.
        while (thread != null && thread.isAlive()) {
            if (audioTrack != null) {
                audioTrack.flush();
            }
            try {
                thread.join(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private void startThread() {
        // The flag is cleared before the new thread exists so its first loop check passes;
        // assigning playbackThread ends any older loop on its next check.
        stopRequested = false;
        playbackThread = new PlaybackThread();
        playbackThread.start();
    }

    @Override
    public void setDataSource(String path) {
        if (file != null) {
            try {
                file.close();
            } catch (IOException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
        this.filePath = path;
        try {
            // Opened read-only; length and duration are cached here for seekFile and seekLoop.
            file = new RandomAccessFile(filePath, "r");
            fileLength = file.length();
            durationSeconds = getDuration();
        } catch (Exception e) {
            // On failure the source is null, which makes the reader wait instead of reading.
            file = null;
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public boolean isPlaying() {
        synchronized (stateLock) {
            return state == STATE_PLAYING;
        }
    }

    private class PlaybackThread extends Thread {
        @Override
        public void run() {

            byte[] data;
            int read;
            // Runs until stopped or superseded by a newer thread.
            while (!stopRequested && playbackThread == this) {
                if (isPlaying()) {
                    if (file != null) {
                        try {
                            data = new byte[BUFFER_SIZE];
                            // Reads up to BUFFER_SIZE bytes; the count read goes to timeStretch,
                            // which trims the chunk to whole samples.
                            read = file.read(data);
                            if (read > 0) {
                                data = timeStretch(data, read);
                                if (data != null && data.length > 0) {
                                    audioTrack.write(data, 0, data.length);
                                }
                            } else {
                                // At end of data, loop mode rewinds and plays the start of the
                                // file in the same pass.
                                if (playMode == MODE_LOOP) {
                                    seekFile(0);
                                    read = file.read(data);
                                    if (read > 0) {
                                        data = timeStretch(data, read);
                                        if (data != null && data.length > 0) {
                                            audioTrack.write(data, 0, data.length);
                                        }
                                    }

                                } else {
                                    // Once mode posts completion and parks until play() notifies
                                    // or stopThread interrupts.
                                    eventHandler.sendEmptyMessage(MSG_COMPLETED);
                                    synchronized (playbackLock) {
                                        try {
                                            playbackLock.wait();
                                        } catch (InterruptedException e) {
                                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                                        }
                                    }
                                }
                            }
                        } catch (IOException e) {
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                        }
                    } else {
                        synchronized (playbackLock) {
                            try {
                                playbackLock.wait();
                            } catch (InterruptedException e) {
                                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                            }
                        }
                    }

                } else {
                    synchronized (playbackLock) {
                        try {
                            // Rechecked while holding playbackLock: play() sets the state before
                            // taking this lock to notify, so a play() landing between the outer
                            // check and here is not missed.
                            if (!isPlaying()) {
                                playbackLock.wait();
                            }
                        } catch (InterruptedException e) {
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                        }
                    }
                }
            }

        }

    }

    /**
     * An initialized track just changes its output sample rate, which changes speed and pitch;
     * otherwise the thread is stopped and the player rebuilt at the new rate.
     */
    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
        if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            audioTrack.setPlaybackRate(sampleRate);
        } else {
            Thread oldThread = playbackThread;
            stopThread();
            joinThread(oldThread);
            if (audioTrack != null) {
                audioTrack.release();
            }
            initPlayer();
            if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                audioTrack.setPlaybackRate(sampleRate);
            }
        }
    }


    private byte[] timeStretch(byte[] data, int len) {
        // Drops an odd trailing byte so only whole 16-bit samples pass, e.g. a 4097-byte read
        // becomes 4096; a copy is made only when the length is below the array size, and null is
        // returned when no whole sample remains.
        len = len / 2 * 2;
        if (len != data.length) {
            if (len > 0) {
                data = Arrays.copyOfRange(data, 0, len);
            } else {
                return null;
            }
        }
        // Any rate other than 1 converts to floats, stretches natively at 44100 Hz and converts
        // back; an empty native result leaves the chunk unstretched.
        if (playbackRate != 1) {
            float[] d = AudioConverter.bytesToFloats(data);
            AudanSignal audio = new AudanSignal();
            audio.setData(d);
            audio.setLength(d.length);
            audio.setSample_rate(44100);
            audio = Ugc.audan_time_stretch(audio, playbackRate);
            if (audio.getData() != null && audio.getData().length > 0) {
                data = AudioConverter.floatsToBytes(audio.getData());
            }
        }
        return data;
    }

    public float getPlaybackRate() {
        return playbackRate;
    }

    public void setPlaybackRate(float playbackRate) {
        this.playbackRate = playbackRate;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }


    /**
     * Ends the reader, closes the file, and clears queued events and every listener; play()
     * afterwards starts a new thread.
     */
    public void reset() {
        stopThread();
        synchronized (stateLock) {
            state = STATE_STOPPED;
        }

        if (file != null) {
            try {
                file.close();
            } catch (IOException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
        seekOffsetSeconds = 0;
        eventHandler.removeCallbacksAndMessages(null);
        onPreparedListener = null;
        onCompletionListener = null;
        onErrorListener = null;
        onProgressListener = null;
        onStopListener = null;
    }

    @Override
    public void release() {

    }

    @Override
    public void setVolume(float v, float v1) {

    }

    public interface OnCompletionListener {
        /**
         * Called when the end of a media source has been reached during
         * playback.
         *
         * @param mp the {@link SimplePcmPlayer} that reached the
         *           end of the file
         */
        void onCompletion(SimplePcmPlayer mp);
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        this.onCompletionListener = l;
    }

    public interface OnErrorListener {
        /**
         * Called to indicate an error.
         *
         * @param mp    the {@link SimplePcmPlayer} the error pertains to
         * @param what  the type of error that has occurred
         * @param extra an extra code, specific to the error
         * @return True if the method handled the error, false if it didn't.
         */
        boolean onError(SimplePcmPlayer mp, int what, int extra);
    }

    public void setOnErrorListener(OnErrorListener l) {
        this.onErrorListener = l;
    }

    public interface OnStopListener {
        /**
         * Called when playback stops.
         *
         * @param mp the {@link SimplePcmPlayer} that stopped
         */
        void onStop(SimplePcmPlayer mp);
    }

    public void setOnStopListener(OnStopListener l) {
        this.onStopListener = l;
    }

    public interface OnProgressListener {
        /**
         * Called update progress during playback.
         *
         * @param mp        the {@link SimplePcmPlayer} that is playing
         * @param duration  current duration
         * @param pastedSec current pasted time
         */
        void onProgress(SimplePcmPlayer mp, int duration, int pastedSec);
    }

    public void setOnProgressListener(OnProgressListener l) {
        this.onProgressListener = l;
    }

    public interface OnPreparedListener {

        /**
         * Called when the media file is ready for playback.
         *
         * @param mp the {@link SimplePcmPlayer} that is ready for playback
         */
        void onPrepared(SimplePcmPlayer mp);
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        this.onPreparedListener = l;
    }

    private class EventHandler extends Handler {
        private SimplePcmPlayer mPlayer;

        public EventHandler(SimplePcmPlayer player, Looper looper) {
            super(looper);
            mPlayer = player;
        }

        /*
         * Delivers player events on the main looper.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS:
                    if (onProgressListener != null) {
                        // Reports duration and position in the same millisecond units, then
                        // repeats after 20 ms only while playing, so the chain ends on pause or
                        // stop.
                        onProgressListener.onProgress(mPlayer, getDuration(), getPosition());
                    }
                    if (isPlaying()) {
                        eventHandler.sendEmptyMessageDelayed(MSG_PROGRESS, 20);
                    }
                    return;
                case MSG_PREPARED:
                    if (onPreparedListener != null) {
                        onPreparedListener.onPrepared(mPlayer);
                    }
                    return;
                case MSG_COMPLETED:
                    if (onCompletionListener != null) {
                        onCompletionListener.onCompletion(mPlayer);
                    }
                    return;
                default:
                    return;
            }

        }
    }
}
