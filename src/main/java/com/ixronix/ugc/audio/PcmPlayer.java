/*
 * Streams a 16-bit mono PCM file, with an optional secondary file kept at the same byte offset, to
 * an AudioTrack in stream mode. A FilterThread and a PlayingThread share a SignalQueue, and only
 * the PlayingThread is given the track. Control calls set a state under stateLock and wake waiting
 * threads through playLock and writeLock. A handler on the main looper runs progress ticks,
 * delayed seeks, the end check and the listener callbacks. Bytes and milliseconds are converted at
 * a fixed 44.1 samples per ms and scaled by speedFactor, and seekBaseMs is added to the track head
 * so that positions after a seek report file time.
 */
package com.ixronix.ugc.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.echo.data.model2.ugc.AudioFilterModel;
import com.ixronix.echo.data.model2.ugc.FilterConfig;
import com.ixronix.echo.data.model2.ugc.ReverbModel;

import java.io.IOException;
import java.io.RandomAccessFile;

public class PcmPlayer implements Playable {


    protected AudioTrack audioTrack;
    public static final String TAG = "PcmPlayer";
    /**
     * Marks the last frame of a file: readFrame sets it as the FrameData flag, and the handler's
     * message 3 sets endOfStream when arg1 equals it.
     */
    public static final int FLAG_EOF = -2;
    /**
     * Delay before a pre-KitKat seek runs, measured from the moment the player is paused.
     */
    public static final int DELAY_MS = 200;
    public static final int FORMAT_PCM_16BIT = 2;
    public static final int FORMAT_PCM_FLOAT = 3;

    /**
     * Initial state, also set by reset().
     */
    public static final int STATE_RESET = 0;
    /**
     * Set by stop().
     */
    public static final int STATE_STOP = 1;
    /**
     * Set by pause().
     */
    public static final int STATE_PAUSE = 2;
    /**
     * Set by play().
     */
    public static final int STATE_PLAY = 3;

    public static final int FILTER_MODE_REVERB = 1;
    public static final int FILTER_MODE_EQ = 2;

    public static final int FILTER_MODE_VOICE = 1;
    public static final int FILTER_MODE_MUSIC = 2;

    private static final boolean ENABLE_DEBUG_LOG = false;
    private static final int MSG_PREPARED = 4;
    private static final int MSG_COMPLETE = 5;
    private static final int MSG_SEEK = 6;
    private static final int BUFFER_100MS_SIZE = 44100 / 10;
    /**
     * 44100 / 10 * 36 = 158760; the large track buffer is sized from this value in bytes.
     */
    private static final int BUFFER_360MS_SIZE = 44100 / 10 * 36;
    private static final int MIN_BUFFER_SIZE = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
    /**
     * Rounds up to the next multiple of MIN_BUFFER_SIZE strictly above 158760. For example, if the
     * minimum were 4000, then 158760 / 4000 = 39, plus one is 40, which gives 160000.
     */
    public static int TRACK_BUFFER_SIZE = MIN_BUFFER_SIZE * (BUFFER_360MS_SIZE / MIN_BUFFER_SIZE + 1);
    /**
     * Uses the same rounding from 4410, so a minimum of 4000 gives 8000; createTrack uses this
     * size in music track mode.
     */
    public static int TRACK_BUFFER_SIZE_SMALL=MIN_BUFFER_SIZE*(BUFFER_100MS_SIZE/MIN_BUFFER_SIZE+1);

    private final Object stateLock = new Object(); // guards access to state
    /**
     * Holds one of the STATE_ constants; every shown read and write of it holds stateLock.
     */
    private volatile int state;
    private PlayingThread frameWriter;
    private FilterThread frameReader;
    private volatile String filePath;
    /**
     * The primary PCM file, opened read-only by setDataSource. Its file pointer is the read cursor
     * that reset and the seeks move.
     */
    private volatile RandomAccessFile inputFile;
    /**
     * Cached when the file is opened and used to clamp seek offsets.
     */
    private long inputLength;
    private FrameData cachedFrame;
    private volatile String secondaryPath;
    /**
     * Moved to the same byte offset as inputFile on every seek and reset.
     */
    private volatile RandomAccessFile secondaryFile;
    private long secondaryLength;
    private FrameData secondaryFrame;
    private String pendingPath;

    /**
     * Gate for pre-KitKat seeks: it is STATE_PAUSE when idle and STATE_STOP while a delayed seek
     * message is queued.
     */
    private int pendingState = STATE_PAUSE;
    private int duration;
    /**
     * Copied from the filter config in setFilter. Durations and positions are multiplied by it,
     * and seek byte offsets are divided by it.
     */
    private float speedFactor = 1.0f;
    private PlaybackHandler handler;
    private int trackMode=FILTER_MODE_VOICE;
    private int sampleRate=44100;
    private OnPreparedListener preparedListener;
    private OnErrorListener errorListener;
    private OnPlayerReadyListener playerReadyListener;
    private OnProgressListener progressListener;
    private OnCompletionListener completionListener;
    private FilterConfig filterConfig = new FilterConfig();
    private SignalQueue audioBuffer = new SignalQueue();
    /**
     * Notified by play, seekToFrame and notifyProgress, so that any thread waiting on them
     * resumes.
     */
    public Object playLock = new Object();
    public Object writeLock = new Object();

    private float[] filterCurve;
    private String filterPath;
    private float[] reverbCurve;
    /**
     * Added to the track head position in getPosition. Seeks set it from the actual offset
     * reached, and reset and stop set it back to 0.
     */
    private int seekBaseMs;
    /**
     * Set from the handler's message 3, and cleared by reset and stop.
     */
    private boolean endOfStream;


    public PcmPlayer() {
        initHandler();
    }

    /**
     * The fields are assigned before initHandler so that createTrack builds the track with this
     * mode and rate.
     */
    public PcmPlayer(int trackMode,int sampleRate) {
        this.trackMode=trackMode;
        this.sampleRate=sampleRate;
        initHandler();
    }
    public int getSampleRate() {
        return sampleRate;
    }

    /**
     * Only stores the value; the current track keeps its rate until setPlaybackRate changes or
     * rebuilds it.
     */
    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }
    public PcmPlayer(int trackMode,int sampleRate,float speed) {
        this.trackMode=trackMode;
        this.sampleRate=sampleRate;
        initHandler();
    }
    public int getTrackMode() {
        return trackMode;
    }

    public void setTrackMode(int trackMode) {
        this.trackMode = trackMode;
    }

    /**
     * Reads under the same class-wide lock that the setters use, so the caller never sees a
     * half-updated config.
     */
    public FilterConfig getFilterConfig() {
        synchronized (FilterConfig.class) {
            return filterConfig.clone();
        }
    }

    public void setVoiceVolume(float voiceVolume) {
        synchronized (FilterConfig.class) {
            filterConfig.setVoice_volume(voiceVolume);
        }
    }

    public void setMusicVolume(float musicVolume) {
        synchronized (FilterConfig.class) {
            filterConfig.setMusic_volume(musicVolume);
        }
    }

    public void setReverb(ReverbModel selected_reverb) {
       synchronized (FilterConfig.class) {
           filterConfig.setSelected_reverb(selected_reverb != null ? selected_reverb.clone() : null);
       }
    }

    /**
     * Keeps playback on the same audio when the speed factor changes: the position is divided by
     * the old factor and multiplied by the new one. For example, 6000 ms at factor 1.5 is 4000 ms
     * of file, which becomes a seek to 4000 ms at factor 1.0.
     */
    public void setFilter(AudioFilterModel selected_filter) {
        int position = (int) (getPosition() / speedFactor);
        float factor = 1.0f;
        synchronized (FilterConfig.class) {
            filterConfig.setSelected_filter(selected_filter != null ? selected_filter.clone() : null);
            // A filter with a URL replaces any reverb, and getFilterDataLength likewise prefers
            // the filter's URL.
            if (selected_filter != null && !TextUtils.isEmpty(selected_filter.getUrl())) {
                filterConfig.setSelected_reverb(null);
            }
            speedFactor = filterConfig.getFactor();
            factor = speedFactor;
            // Recomputed with the new factor before the seek below.
            duration = getDuration();
        }
        seekTo((int) (position* factor));
    }

    public void setFilterMode(int filter_mode) {
        synchronized (FilterConfig.class) {
            filterConfig.setFilter_mode(filter_mode);
        }
    }


    public PcmPlayer(int trackMode){
        this(trackMode, 44100, 1.0f);
    }


    /**
     * Order matters here: the handler must exist before createTrack posts MSG_PREPARED, and the
     * track must exist before startThreads hands it to the writer. Both volumes are then set to
     * 1.0.
     */
    public void initHandler() {
        Looper looper = Looper.getMainLooper();
        if (looper != null) {
            handler = new PlaybackHandler(this, looper);
        } else {
            handler = null;
        }

        createTrack();

        startThreads();

        resetVolume();

    }

    /**
     * Changes the output sample rate, which shifts speed and pitch together.
     */
    public void setPlaybackRate(int rate) {
        sampleRate=rate;

        // An initialized track changes its rate in place. Otherwise the track is rebuilt at the
        // new rate, and the threads are restarted around the rebuild because the writer holds a
        // reference to the old track.
        if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            audioTrack.setPlaybackRate(rate);
        } else {
            stopThreads();
            if (audioTrack != null) {
                audioTrack.release();
            }
            createTrack();
            startThreads();
            if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                audioTrack.setPlaybackRate(rate);
            }
        }
    }


    @Override
    public void setVolume(float left, float right) {
    }

    /**
     * 重置为{@link AudioTrack#VOLUME_MAX}
     */
    private void resetVolume() {
        setVoiceVolume(1.0f);
        setMusicVolume(1.0f);
    }

    /**
     * Builds a mono 16-bit stream-mode track at sampleRate, using the large buffer or, in music
     * mode, the small one. It then posts MSG_PREPARED so that onPrepared runs on the main looper.
     * A failure is only printed and leaves audioTrack unchanged.
     */
    private void createTrack() {
        try {
            int frameSize=TRACK_BUFFER_SIZE;
            if(trackMode==FILTER_MODE_MUSIC){
                frameSize=TRACK_BUFFER_SIZE_SMALL;
            }
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, frameSize, AudioTrack.MODE_STREAM);
            audioTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
                @Override
                public void onMarkerReached(AudioTrack audioTrack) {
                    Log.i(TAG, "onMarkerReached");
                }

                @Override
                public void onPeriodicNotification(AudioTrack audioTrack) {
                    Log.i(TAG, "onPeriodicNotification");
                }
            });

            handler.sendEmptyMessage(MSG_PREPARED);
            Log.d(TAG, "frameSize = " + frameSize);

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Starts the track only if it initialized, but sets STATE_PLAY in either case. It then wakes
     * waiters on both locks and starts the 20 ms progress ticks (message 2).
     */
    @Override
    public void play() {
        Log.d(TAG, "play");
        if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            audioTrack.play();
        }
        synchronized (stateLock) {
            state = STATE_PLAY;
        }
        synchronized (playLock) {
            playLock.notifyAll();
        }
        synchronized (writeLock) {
            writeLock.notifyAll();
        }
        handler.sendEmptyMessage(2); // start progress updates
    }

    private void startThreads() {
        startReader();
        startWriter();
    }

    /**
     * Clears the queue first so that a new reader never follows stale frames.
     */
    public void startReader() {
        audioBuffer.clear();
        frameReader = new FilterThread(this, audioBuffer, handler);
        frameReader.start();
    }

    public void startWriter() {
        // The writer receives the current audioTrack, so it must be restarted whenever the track
        // is replaced.
        frameWriter = new PlayingThread(this, audioBuffer, handler, audioTrack);
        frameWriter.start();
    }

    /**
     * Stops, releases and interrupts the reader, then drops the reference so that a later
     * startReader creates a new thread.
     */
    public void stopReader() {
        if (frameReader != null) {
            frameReader.setRunning(false);
            frameReader.release();
            frameReader.interrupt();
            frameReader = null;
        }
    }

    public void stopWriter() {
        if (frameWriter != null) {
            frameWriter.setRunning(false);
            frameWriter.interrupt();
            frameWriter = null;
        }
    }

    private void stopThreads() {
        stopWriter();
        stopReader();
    }

    /**
     * Removing message 2 ends the progress ticks, and with them the end-of-track check.
     */
    @Override
    public void pause() {
        Log.d(TAG, "pause");
        if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            audioTrack.pause();
        }
        synchronized (stateLock) {
            state = STATE_PAUSE;
        }
        handler.removeMessages(2);
    }

    /**
     * Rewinds to the start without releasing the track. The reader is stopped before the queue is
     * cleared and the files are rewound, so it cannot refill stale data, and it is restarted at
     * the end. The writer thread keeps running.
     */
    public void reset() {
        Log.d(TAG, "reset");
        endOfStream = false;
        synchronized (stateLock) {
            state = STATE_RESET;
        }
        stopReader();
        try {
            // Pausing and then flushing discards audio already queued in the track, since
            // AudioTrack flushes only a paused or stopped stream.
            audioTrack.pause();
            audioTrack.flush();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        clearBuffer();
        seekBaseMs = 0;

        if (secondaryFile != null) {
            try {
                secondaryFile.seek(0);
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        if (inputFile != null) {
            try {
                inputFile.seek(0);
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        handler.removeMessages(2);
        startReader();
    }


    /**
     * Performs the final teardown: it releases the track, ends both threads, drops pending handler
     * messages and listeners, and closes both files. Nothing here recreates the track or the
     * threads.
     */
    @Override
    public void stop() {
        Log.d(TAG, "stop");
        endOfStream = false;
        synchronized (stateLock) {
            state = STATE_STOP;
        }

        if (audioTrack != null) {
            try {
                audioTrack.release();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        stopThreads();
        // clear listeners in interface,don't include listeners in MediaPlayer, because we don't care in decoupled interface.
        seekBaseMs = 0;
        // Passing null removes every pending message and callback, including ticks and any queued
        // completion.
        handler.removeCallbacksAndMessages(null);
        preparedListener = null;
        completionListener = null;
        errorListener = null;
        progressListener = null;
        playerReadyListener = null;
        if (secondaryFile != null) {
            try {
                secondaryFile.close();
                secondaryFile = null;
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        if (inputFile != null) {
            try {
                inputFile.close();
                inputFile = null;
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        handler.removeMessages(2);

    }

    public void close() {
        stop();
    }

    @Override
    public int getDuration() {
        int duration;
        if (inputFile == null) return 0;
        try {
            // Dividing bytes by 2 gives samples, dividing by 44.1 gives ms at a fixed 44.1 kHz,
            // and the result is scaled by speedFactor. For example, 882000 bytes is 10000 ms, or
            // 15000 ms at factor 1.5. It returns 0 when there is no file or on error.
            duration = (int) (inputFile.length() / 2 / 44.1f * speedFactor); // ms,采样率
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return 0;
        }
        return duration;
    }

    @Override
    public int getPosition() {
        int position = 0;
        try {
            // The head position is in frames, and dividing by 44.1 gives ms; for example, 88200
            // frames is 2000 ms, to which seekBaseMs is added.
            position = (int) (audioTrack.getPlaybackHeadPosition() / 44.1f) + seekBaseMs;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return position;
    }

    @Override
    public void seekTo(int msec) {
        // KitKat and later seek immediately; older releases pause and seek after DELAY_MS.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            seekToFrame(msec);
        } else {
            seekDelayed(msec);
        }
    }

    /**
     * Stops the reader and empties both the queue and the track before moving the file pointers,
     * so no audio from the old position plays after the seek. It then restarts the reader and
     * wakes the writer. A pending completion is cancelled first because it was timed for the old
     * position.
     */
    private void seekToFrame(int msec) {
        if (handler.hasMessages(MSG_COMPLETE)) {
            handler.removeMessages(MSG_COMPLETE);
        }
        seekBaseMs = msec;
        stopReader();

        if (audioBuffer != null) synchronized (audioBuffer) {
            audioBuffer.clear();
        }

        try {
            audioTrack.pause();
            audioTrack.flush();
            // The track resumes only if the player state is playing, so a paused player stays
            // paused.
            if (isPlaying()) {
                audioTrack.play();

            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        try {
            synchronized (FilterConfig.class) {
                // 44.1 samples per ms, 2 bytes each
                int position = (int) (msec * 88.2f / speedFactor);
                // Rounds down to a multiple of MIN_BUFFER_SIZE. For example, 1000 ms at factor 1
                // is 88200 bytes, which becomes 88000 with a minimum of 4000.
                position = position / MIN_BUFFER_SIZE * MIN_BUFFER_SIZE;
                if (inputFile != null) {
                    inputFile.seek(Math.min(inputLength, position));
                    Log.d(TAG, "getFrameData seek = " + Math.min(inputLength, position));
                }
                // Recomputed from the rounded and clamped offset so that getPosition matches where
                // reading restarts; 88000 bytes gives 997 ms. This replaces the msec value stored
                // above.
                seekBaseMs = (int) (Math.min(inputLength, position) / 2 / 44.1f * speedFactor);
                if (secondaryFile != null) {
                    // The secondary file moves to the same byte offset, clamped to its own length.
                    secondaryFile.seek(Math.min(secondaryLength, position));
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        startReader();
        synchronized (writeLock) {
            writeLock.notifyAll();
        }
    }

    /**
     * Allows only one delayed seek at a time: while one is queued, pendingState is STATE_STOP and
     * further requests are dropped. MSG_SEEK carries whether to resume in arg1 and the target ms
     * in arg2.
     */
    private void seekDelayed(int msec) {
        if (pendingState != STATE_PAUSE) return;

        pendingState = STATE_STOP;
        // Captured before pause, because pause changes the state.
        boolean isPlaying = isPlaying();
        pause();

        Message msg = handler.obtainMessage(MSG_SEEK);
        msg.arg1 = isPlaying ? STATE_PLAY : STATE_PAUSE;
        msg.arg2 = msec;
        handler.sendMessageDelayed(msg, DELAY_MS);
    }

    /**
     * Closes the previous file, then opens the new one read-only and caches its length and
     * duration. If opening fails, inputFile stays null and getDuration returns 0. Nothing is reset
     * here, and the pointer starts at 0.
     */
    @Override
    public void setDataSource(String path) {
        if (inputFile != null) {
            try {
                inputFile.close();
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        inputFile = null;
        filePath = path;
        try {
            inputFile = new RandomAccessFile(filePath, "r");
            inputLength = inputFile.length();
            duration = getDuration();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * A null path detaches the secondary file. Otherwise the old file is closed and the new one is
     * opened read-only, with its length cached.
     */
    public void setSecondaryDataSource(String path) {
        if (path == null) {
            secondaryPath = null;
            secondaryLength = 0;
            if (secondaryFile != null) {
                try {
                    secondaryFile.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            secondaryFile = null;
        } else {
            if (secondaryFile != null) {
                try {
                    secondaryFile.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            secondaryPath = path;
            try {
                secondaryFile = new RandomAccessFile(secondaryPath, "r");
                secondaryLength = secondaryFile.length();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }

        }


    }

    @Override
    public boolean isPlaying() {
        synchronized (stateLock) {
            return state == STATE_PLAY;
        }
    }

    public boolean isPaused() {
        synchronized (stateLock) {
            return state == STATE_PAUSE;
        }
    }
    public boolean isStopped() {
        synchronized (stateLock) {
            return state == STATE_STOP;
        }
    }

    @Override
    public void clearListeners() {
        errorListener = null;
        playerReadyListener = null;
    }

    /**
     * Wakes waiters on both locks, on playLock only while playing, and posts a progress callback
     * to the main looper. The position is captured now, but the callback re-checks isPlaying when
     * it runs, so no progress is reported after a pause.
     */
    public void notifyProgress() {
        synchronized (playLock) {
            if (isPlaying()) {
                playLock.notifyAll();
            }
        }
        synchronized (writeLock) {
            writeLock.notifyAll();
        }
        if (progressListener != null) {
            final int position = getPosition();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (isPlaying()) {
                        progressListener.onProgress(PcmPlayer.this, duration, position);
                    }
                }
            });
        }
    }

    /**
     * Runs on each tick. Once less than 200 ms remain while playing, it stops the ticks and posts
     * a single MSG_COMPLETE for when the remaining time elapses. For example, duration 10000 and
     * position 9850 post it 150 ms later. Handler treats a negative delay as zero.
     */
    private void scheduleEndCheck() {
        int duration = this.getDuration();
        int position = getPosition();
        int delayMS = duration - position;
        if (delayMS < 200 && isPlaying()) {
            handler.removeMessages(2);
            if (!handler.hasMessages(MSG_COMPLETE)) {
                Message msg = handler.obtainMessage(MSG_COMPLETE);
                handler.sendMessageDelayed(msg, delayMS);
            }
        }
    }

    /**
     * Returns true once the read pointer reaches the file length. Any failure, including having no
     * file, gives false.
     */
    public boolean isEndOfFile() {
        try {
            return inputFile.getFilePointer() >= (inputFile.length() ) ;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return false;
    }

    public float[] getFilterCurve() {
        synchronized (FilterConfig.class) {
            return filterCurve;
        }
    }

    public float[] getReverbCurve() {
        synchronized (FilterConfig.class) {
            return reverbCurve;
        }
    }

    @Deprecated
    public synchronized void setFilterCurve(float[] data) {

        filterCurve = data;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getSecondaryPath() {
        return secondaryPath;
    }

    public RandomAccessFile getInputFile() {
        return inputFile;
    }

    public RandomAccessFile getSecondaryFile() {
        return secondaryFile;
    }

    /**
     * Clears under the queue's monitor so that this does not interleave with other code
     * synchronized on the queue.
     */
    public void clearBuffer() {
        if (audioBuffer != null) {
            synchronized (audioBuffer) {
                audioBuffer.clear();
            }
        }

    }


    /**
     * Stopping the reader before clearing keeps it from refilling the queue in the middle of the
     * clear.
     */
    public void resetBuffers() {
        stopReader();
        clearBuffer();
        startReader();
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnPlayerReadyListener(OnPlayerReadyListener listener) {
        playerReadyListener = listener;
    }

    public void setOnProgressListener(OnProgressListener listener) {
        progressListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        completionListener = l;
    }

    public interface OnPreparedListener {
        void onPrepared(PcmPlayer mp);
    }

    public interface OnProgressListener {
        void onProgress(PcmPlayer mp, int duration, int position);
    }

    public interface OnCompletionListener {
        void onCompletion(PcmPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(PcmPlayer mp, int what, int extra);
    }

    public interface OnPlayerReadyListener {
        void onPlayerReady(MediaPlayer mp);
    }

    /**
     * Runs on the main looper. Besides the named message constants, it handles message 2 as the
     * progress tick and message 3 as the end-of-stream report.
     */
    private class PlaybackHandler extends Handler {
        private PcmPlayer owner;

        public PlaybackHandler(PcmPlayer owner, Looper looper) {
            super(looper);
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PREPARED:
                    if (preparedListener != null) preparedListener.onPrepared(PcmPlayer.this);
                    break;
                case 2: // 刷新seek bar
                    notifyProgress();
                    scheduleEndCheck();
                    if (isPlaying()) {
                        // Reschedules itself every 20 ms only while playing, so a pause or a
                        // completed track ends the loop.
                        handler.sendEmptyMessageDelayed(2, 20);
                    }
                    break;
                case MSG_COMPLETE:
                    // Completion rewinds to the start before notifying the listener.
                    reset();
                    if (completionListener != null) completionListener.onCompletion(PcmPlayer.this);
                    break;
                case MSG_SEEK:
                    seekToFrame(msg.arg2);
                    if (msg.arg1 == STATE_PLAY) {
                        play();
                    }
                    // Reopens the gate for the next delayed seek.
                    pendingState = STATE_PAUSE;
                    break;
                case 3: // end-of-stream flag from the reader
                    // Any other arg1 value clears the flag.
                    endOfStream = msg.arg1 == PcmPlayer.FLAG_EOF;
                    break;

            }
        }
    }

    /**
     * Holds one block read from a file. Data holds floats converted from 16-bit PCM, offset is the
     * index where the new samples begin after any lead-in, and length is the count of new samples.
     * Position is the byte offset where the read began, and flag is FLAG_EOF for the last block.
     */
    public static class FrameData {
        public static final int READ_MODE_FIRST = 1;
        public static final int READ_MODE_SECOND = 2;
        public static final int READ_MODE_THIRD = 3;
        private float[] data;
        private int offset;
        private int length;
        private int channels;
        private long position;
        private int flag;

        public FrameData(float[] data, int offset, int length, int channels, long position, int flag) {
            this.data = data;
            this.offset = offset;
            this.length = length;
            this.channels = channels;
            this.position = position;
            this.flag = flag;
        }


        public float[] getData() {
            return data;
        }

        public int getOffset() {
            return offset;
        }

        public int getLength() {
            return length;
        }

        public int getChannels() {
            return channels;
        }

        public long getPosition() {
            return position;
        }

        public int getFlag() {
            return flag;
        }
    }
}
