/*
 * Records mono 16-bit 44.1 kHz microphone audio into a raw PCM file on a dedicated thread and
 * reports events through a Handler bound to the thread that constructed it. run() sleeps on this
 * object's monitor until state becomes STATE_RECORDING, then recordLoop() captures one session
 * until the state changes; after a pause the same file is reopened and appended to. start() both
 * launches the thread and, later, resumes it. On stop the PCM is copied to a new .mp3-named path,
 * reported through onFinished, and deleted; destroy() ends the outer loop.
 */
package com.ixronix.ugc.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.os.Build;
import android.os.Handler;

import com.dalravik.mp3.WavToMp3Task;
import com.ixronix.android.utils.FileHelper;
import com.ixronix.android.utils.FilePathManager;
import com.ixronix.android.utils.Logs;
import com.ixronix.ugc.audio.AudioConfig;
import com.ixronix.ugc.audio.AudioConverter;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Recording thread
 */
public class RecordingThread extends Thread implements RecordingListener {

    private static final String TAG = "RecordingThread";

    static final int STATE_RECORDING = 1;
    static final int STATE_PAUSED = 2;
    static final int STATE_STOPPED = 3;
    static final int STATE_IDLE = 4;
    static final int STATE_ERROR = 1000;

    /**
     * Written from the caller's thread and read by the capture loop; any value other than
     * STATE_RECORDING ends the current session.
     */
    private volatile int state = 0;

    RecordingListener listener;

    /**
     * Set once the thread has been started; start() uses it to choose between launching and
     * waking.
     */
    private boolean running;
    /**
     * When set, the session that just ended reports no finished file; pause and cancel set it, and
     * start() clears it.
     */
    private boolean skipSave;
    /**
     * Kept across sessions so resumed recording appends to the same file.
     */
    private File outputFile;
    private FileOutputStream outputStream;

    private volatile boolean quit;

    /**
     * Created with the constructing thread's looper, so every callback runs there.
     */
    private Handler handler = new Handler();
    /**
     * Length of the PCM file in samples over 44.1, i.e. milliseconds of audio.
     */
    private int duration;

    public RecordingThread(RecordingListener listener) {
        this.listener = listener;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public void run() {
        running = true;
        while (!quit) {
            // Interrupts from destroy() land in the catch here; continue returns to the quit
            // check.
            if (state != STATE_RECORDING) {
                try {
                    synchronized (this) {
                        // The loop keeps waiting through wake-ups that arrive while the state is
                        // anything but STATE_RECORDING.
                        while (state != STATE_RECORDING) {
                            this.wait();
                        }
                    }
                } catch (InterruptedException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    continue;
                }
            }
            recordLoop();
        }
        // The listener is dropped once the loop ends, so callbacks still queued on the handler do
        // nothing.
        listener = null;
        running = false;
    }

    public void recordLoop() {
        AudioRecord record = null;
        NoiseSuppressor noiseSuppressor = null;
        AcousticEchoCanceler echoCanceler = null;
        AutomaticGainControl automaticGainControl = null;
        try {
            // Creates or reopens the output file in append mode; a failure throws and ends in
            // onError.
            prepareOutputFile();

            short[] buffer = new short[AudioConfig.MIN_BUFFER_SIZE];
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    AudioConfig.MIN_BUFFER_SIZE);
            // Each effect is attached to the record's session only where the device reports it
            // available; a null create just logs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (NoiseSuppressor.isAvailable()) {
                    noiseSuppressor = NoiseSuppressor.create(record.getAudioSessionId());
                    if (noiseSuppressor != null) {
                        Logs.d(TAG, "apply NoiseSuppressor success");
                    } else {
                        Logs.d(TAG, "apply NoiseSuppressor fail");
                    }
                }

                if (AcousticEchoCanceler.isAvailable()) {
                    echoCanceler = AcousticEchoCanceler.create(record.getAudioSessionId());
                    if (echoCanceler != null) {
                        Logs.d(TAG, "apply AcousticEchoCanceler success");
                    } else {
                        Logs.d(TAG, "apply AcousticEchoCanceler fail");
                    }
                }

                if (AutomaticGainControl.isAvailable()) {
                    automaticGainControl = AutomaticGainControl.create(record.getAudioSessionId());
                    if (automaticGainControl != null) {
                        Logs.d(TAG, "apply AutomaticGainControl success");
                    } else {
                        Logs.d(TAG, "apply AutomaticGainControl fail");
                    }
                }
            }
            if (record.getState() == AudioRecord.STATE_INITIALIZED) {
                record.startRecording();
                // A record that did not enter the recording state ends the session as STATE_ERROR
                // and reports a failed start.
                if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                    state = STATE_ERROR;
                    onStartFailed();
                    return;
                }
                long t = System.currentTimeMillis();

                onStart();

                while (state == STATE_RECORDING) {
                    int len = record.read(buffer, 0, buffer.length);
                    if (len > 0) {
                        String decibel = calculateDecibel(buffer, len);
                        // Only the len samples actually read are converted and appended.
                        short[] buf = new short[len];
                        System.arraycopy(buffer, 0, buf, 0, len);
                        byte[] bytes = AudioConverter.shortsToBytes(buf);
                        if (outputStream != null) {
                            outputStream.write(bytes);
                        }
                        if (outputFile != null) {
                            // Two bytes per sample over 44.1, e.g. 441000 bytes give 5000; the
                            // file length covers every session appended so far.
                            duration = (int) (outputFile.length() / 2 / 44.1F);
                        }
                        // Progress reports are throttled to more than 16 ms apart.
                        if (System.currentTimeMillis() - t > 16) {
                            t = System.currentTimeMillis();
                            onProgress(duration, decibel);
                        }
                    } else {
                        // A zero or negative read ends the session through onError, which sets
                        // STATE_ERROR.
                        onError(new Exception("len < 0"));
                        break;
                    }
                }

                record.stop();

                // Every session end not marked by skipSave reports a finished file, including a
                // stop or a read error; pause and cancel set the flag, which is cleared here.
                if (!skipSave) {
                    onFinished(outputFile.getAbsolutePath(), duration);
                } else {
                    skipSave = false;
                }

                if (state == STATE_STOPPED) {
                    // the raw pcm file is not kept after a stop
                    outputFile.delete();
                }
            } else {
                onError(new Exception(""));
            }
        } catch (Exception e) {
            onError(new Exception("state error"));
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                    outputStream = null;
                }
                if (noiseSuppressor != null) {
                    noiseSuppressor.release();
                }
                if (echoCanceler != null) {
                    echoCanceler.release();
                }
                if (automaticGainControl != null) {
                    automaticGainControl.release();
                }
                record.release();
            } catch (Exception e) {
            }
        }

    }


    /**
     * Builds a path in the record directory under FilePathManager's path, named by the current
     * time in milliseconds with an .mp3 suffix.
     */
    private String createOutputPath() {
        StringBuilder buffer = new StringBuilder(FilePathManager.getFilepath())
                .append(".record/");
        buffer.append(System.currentTimeMillis()).append(".mp3");
        return buffer.toString();
    }

    private String calculateDecibel(short[] buf, int readSize) {
        long now = System.currentTimeMillis();
        long total = 0;
        for (int i = 0; i < readSize; i++) {
            // Each product fits in an int, since 32768 squared is 2^30.
            total += buf[i] * buf[i];
        }

        // Root mean square in decibels relative to one unit, e.g. samples all equal to 1000 give
        // 20 log10(1000) = 60; the mean uses integer division, and an all-zero buffer gives
        // negative infinity.
        double dec = 20.0 * Math.log10(Math.sqrt(total / readSize));

        // Values above 100 are capped at 100.
        double decibel = Double.compare(dec, 100) > 0 ? 100 : dec;
        String tmp = "" + decibel;
        Logs.d("decibel 1 ================> " + decibel);
        return tmp;
    }

    @Override
    public void start() {
        // A Thread can be started only once. After running has been set, later calls just wake
        // the waiting loop.
        synchronized (this) {
            // Each start clears skipSave so the resumed session can report its file again.
            skipSave = false;
            if (running) {
                // The state is set before notifying so the woken loop's check passes.
                this.state = STATE_RECORDING;
                synchronized (this) {
                    this.notify();
                }

            } else {
                this.state = STATE_RECORDING;
                running = true;
                super.start();
            }
        }
    }

    public void pauseRecord() {
        // Pause ends the current session without reporting; the file is kept and the next start
        // appends to it.
        this.skipSave = true;
        this.state = STATE_PAUSED;
    }

    public void stopRecord() {
        // Stop ends the session, which reports the file and then deletes the raw PCM.
        this.state = STATE_STOPPED;
    }

    public void cancel() {
        // Cancel ends the session without reporting and deletes the file now; the session end
        // deletes it again.
        this.skipSave = true;
        this.state = STATE_STOPPED;
        if (outputFile != null) {
            outputFile.delete();
        }
    }

    public boolean isRecording() {
        return this.state == STATE_RECORDING;
    }

    public void destroy() {
        // Cancel ends any session, quit stops the outer loop, and the interrupt wakes a thread
        // waiting for STATE_RECORDING.
        cancel();
        this.quit = true;

        interrupt();
    }

    private void prepareOutputFile() {
        if (this.outputFile == null) {
            // The PCM name is the .mp3 path with .pcm appended, fixed when the file is first
            // prepared.
            String path = createOutputPath() + ".pcm";
            this.outputFile = new File(path);
        }

        try {
            if (!new File(this.outputFile.getParent()).exists()) {
                new File(this.outputFile.getParent()).mkdirs();
            }
            if (!this.outputFile.exists()) {
                this.outputFile.createNewFile();
            }
            // Append mode keeps earlier sessions' samples after a pause.
            this.outputStream = new FileOutputStream(this.outputFile, true);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            throw new RuntimeException(e);
        }
    }

    public void onReset() {
    }

    @Override
    public void onStart() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart();
                } else {
                    // With no listener, the session is stopped as soon as it starts.
                    stopRecord();
                }
            }
        });
    }

    @Override
    public void onError(final Exception error) {
        // Set at once on the recording thread so the capture loop stops; only the callback is
        // posted.
        this.state = STATE_ERROR;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(error);
                }
            }
        });
    }

    @Override
    public void onStartFailed() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStartFailed();
                }
            }
        });
    }

    @Override
    public void onProgress(final int seconds, final String decibel) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onProgress(seconds, decibel);
                }
            }
        });
    }

    @Override
    public void onFinished(String path, final int seconds) {
        // The copy runs on the recording thread before the callback is posted; the new path has a
        // fresh time stamp and receives the raw PCM bytes, with no encoding here.
        final String mp3File = createOutputPath();
        FileHelper.copyFile(path, mp3File);

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFinished(mp3File, seconds);
                }
            }
        });


    }


    /**
     * Hands the PCM file to the library's header writer with 16 bits per sample, 44100 Hz and the
     * mode from AudioConfig.
     */
    public static void encodeMp3(String pcmFile, String mp3File) {
        WavToMp3Task.WavUtils.prependWavHeader(pcmFile, mp3File, AudioConfig.getDefaultMode(),
                16, 44100);
    }
}
