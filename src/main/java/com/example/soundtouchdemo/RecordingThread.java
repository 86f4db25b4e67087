/*
 * Captures mono 16-bit microphone audio at 44100 Hz on its own thread and appends the raw PCM to a
 * file opened in the constructor, so later instances on the same path keep extending it. While
 * running it posts a loudness event for each read and a progress event about once a second, and
 * reports lifecycle steps to the caller's Handler as integer codes. Callers must use start(),
 * which clears the stop flag before run() begins; requestStop() ends the loop after the current
 * read. Static helpers write sample chunks as a WAV file, encode WAV to MP3 and copy the result to
 * a shared output path.
 */
package com.example.soundtouchdemo;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.os.Build;
import android.os.Handler;

import com.dalravik.mp3.WavToMp3Task;
import com.dalravik.wav.WavHeaderBuilder;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.FilePathManager;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.FileHelper;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.utils.EchoFileCacheUtils;
import com.ixronix.ugc.audio.AudioConfig;
import com.ixronix.ugc.audio.AudioConverter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.BlockingQueue;

public class RecordingThread extends Thread {
    private static final String TAG = "RecordingThread";

    /**
     * Starts true, so run() exits at once unless start() cleared it; volatile so that
     * requestStop() from another thread is seen by the read loop.
     */
    private volatile boolean stopRequested = true;
    private int recordedMillis = 0;
    /**
     * Derived from the file size after each write, so it counts every byte in the appended file,
     * including audio from earlier sessions on the same path.
     */
    private int elapsedSeconds;
    private FileOutputStream outputStream;
    private File file;

    private String filePath;
    private Handler handler;

    public RecordingThread(Handler handler, String filePath) {
        this.handler = handler;
        this.filePath = filePath;
        prepareFile();
    }

    public void requestStop() {
        stopRequested = true;
    }

    public int getElapsedSeconds() {
        return elapsedSeconds;
    }

    /**
     * Creates missing parent folders and the file, then opens it in append mode. Any failure is
     * only printed and leaves outputStream null, so run() still captures but writes nothing.
     */
    private void prepareFile() {
        file = new File(filePath);
        boolean fileCreated = false;
        File folder = new File(file.getParent());
        boolean exist = folder.exists();
        if (exist == false) {
            new File(file.getParent()).mkdirs();
        }

        try {
            if (file.exists() == false) {
                fileCreated = file.createNewFile();
            }
            outputStream = new FileOutputStream(file, true);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public void run() {
        AudioRecord audioRecord = null;
        NoiseSuppressor noiseSuppressor = null;
        AcousticEchoCanceler echoCanceler = null;
        AutomaticGainControl automaticGainControl = null;
        try {
            short[] audioBuffer = new short[AudioConfig.MIN_BUFFER_SIZE];
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, AudioConfig.MIN_BUFFER_SIZE);
            // Each effect attaches to the recorder's audio session and is optional; a null from
            // create() is only logged, and recording goes on without it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (NoiseSuppressor.isAvailable()) {
                    noiseSuppressor = NoiseSuppressor.create(audioRecord.getAudioSessionId());
                    if (noiseSuppressor != null) {
                        Logs.d(TAG, "apply NoiseSuppressor success");
                    } else {
                        Logs.d(TAG, "apply NoiseSuppressor fail");
                    }
                }
                //回音抑制
                if (AcousticEchoCanceler.isAvailable()) {
                    echoCanceler = AcousticEchoCanceler.create(audioRecord.getAudioSessionId());
                    if (echoCanceler != null) {
                        Logs.d(TAG, "apply AcousticEchoCanceler success");
                    } else {
                        Logs.d(TAG, "apply AcousticEchoCanceler fail");
                    }
                }
                //自动增益
                if (AutomaticGainControl.isAvailable()) {
                    automaticGainControl = AutomaticGainControl.create(audioRecord.getAudioSessionId());
                    if (automaticGainControl != null) {
                        Logs.d(TAG, "apply AutomaticGainControl success");
                    } else {
                        Logs.d(TAG, "apply AutomaticGainControl fail");
                    }
                }
            }
            //启动录音
            if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                audioRecord.startRecording();
                int numSamples;
                long t1 = System.currentTimeMillis();
                handler.obtainMessage(1).sendToTarget();
                while (!stopRequested) {
                    // A zero or negative count posts a record-error event and leaves the loop,
                    // then goes through the normal stop sequence below.
                    numSamples = audioRecord.read(audioBuffer, 0, audioBuffer.length);
                    if (numSamples > 0) {
                        reportDecibel(audioBuffer, numSamples);
                        // Only the filled part of the buffer is converted, so a short read writes
                        // no stale samples from the previous read.
                        short[] trimmedSamples = new short[numSamples];
                        System.arraycopy(audioBuffer, 0, trimmedSamples, 0, numSamples);
                        byte[] bytes = AudioConverter.shortsToBytes(trimmedSamples);
                        if (outputStream != null) {
                            outputStream.write(bytes);
                        }
                        if (file != null) {
                            long size = file.length();
                            // Halving the byte count gives 16-bit samples, and dividing by 44.1
                            // gives milliseconds at 44100 Hz: 88200 bytes is 44100 samples and
                            // yields 1000.
                            elapsedSeconds = (int) (size / 2L / 44.1F);
                        }
                        long t2 = System.currentTimeMillis();
                        // Time is added in windows longer than a second: a 1005 ms window adds
                        // 1005 to recordedMillis and posts one progress event, and then t1
                        // restarts.
                        if ((t2 - t1) > 1000) {
                            recordedMillis += (int) (t2 - t1);
                            t1 = System.currentTimeMillis();
                            MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.TYPE_RECORDING);
                        }
                    } else {
                        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.TYPE_RECORT_ERROR);
                        break;
                    }
                }
                // The partial window since the last flush is added on exit so the total covers the
                // whole session; codes 2, the recorder stop and code 6 then follow in that order,
                // and VoiceRecorder builds the WAV on code 6.
                long t2 = System.currentTimeMillis();
                int temp = (int) (t2 - t1);
                recordedMillis += temp;
                MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.TYPE_RECORDING);
                handler.sendEmptyMessage(2);
                audioRecord.stop();
                handler.sendEmptyMessage(6);
            } else {
                handler.sendEmptyMessage(3);
            }
        } catch (Exception e) {
            // Any failure during setup or capture sends code 4 instead of the stop codes.
            handler.sendEmptyMessage(4);
        } finally {
            // Cleanup runs on every exit path; an exception here is swallowed and skips the steps
            // after it, so code 5 is sent only when every release succeeds.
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
                audioRecord.release();
                handler.sendEmptyMessage(5);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Loudness of one read: the mean of the squared samples (integer division), then its square
     * root, then 20·log10. A constant amplitude of 1000 gives mean 1000000, root 1000 and 60.0;
     * values above 100 are posted as "100.0", and an all-zero buffer gives "-Infinity".
     */
    private void reportDecibel(short[] data, int len) {
        int read = len;
        long v = 0;
        for (int i = 0; i < read; i++) {
            // Each square is at most 32768², which fits an int; the long sum keeps a large buffer
            // from overflowing.
            v += data[i] * data[i];
        }
        double mean = v / read;
        double volume = 20.0 * Math.log10(Math.sqrt(mean));
        String db = volume + "";
        if (Double.compare(volume, 100) > 0) {
            db = "100.0";
        }
        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.TYPE_RECORD_DECIBEL, db);
    }

    public BlockingQueue<short[]> getPendingSamples() {
        return null;
    }

    public int getRecordedMillis() {
        return recordedMillis;
    }

    public static void convertWavToMp3(String pathIn, String pathOut) {
        WavToMp3Task wavToMp3Task = new WavToMp3Task(2, AppConfig.getApplication());
        wavToMp3Task.encode(pathIn, pathOut);
    }

    /**
     * Appends every chunk of list2 to the caller's list1 in order, changing list1, then writes the
     * combined list through writeWavFile with a fixed MP3 target under the app's file path.
     */
    public static void mergeAndSave(ArrayList<short[]> list1, LinkedList<short[]> list2) {
        for (short[] arr : list2) {
            list1.add(arr);
        }
        writeWavFile(list1, FilePathManager.getFilepath()+"/decode.mp3");
    }

    /**
     * Writes a WAV header sized for two bytes per sample (chunks of 100 and 50 samples give 300),
     * then every chunk, to the shared WAV cache path. It then encodes that file to mp3File, or to
     * the default MP3 path when that is null, and copies the MP3 to the shared output path;
     * failures are only printed.
     */
    public static void writeWavFile(ArrayList<short[]> chunks, String mp3File) {
        int numBytes = 0;
        for (short[] chunk: chunks) {
            numBytes += chunk.length * 2;
        }

        try {
            byte[] header = new WavHeaderBuilder(numBytes).getHeader();
            String str = new String(header);
            String wawPath = EchoFileCacheUtils.recordingPathWav();
            FileOutputStream outputStream = new FileOutputStream(wawPath);
            try {
                outputStream.write(header);
                for (short[] chunk : chunks) {
                    byte[] bytes = AudioConverter.shortsToBytes(chunk);
                    outputStream.write(bytes);
                }
            } finally {
                // The stream is closed before encoding starts, so the encoder reads a complete
                // file.
                outputStream.close();
            }
            if (mp3File == null) {
                mp3File = EchoFileCacheUtils.recordingPathMp3();
            }
            convertWavToMp3(EchoFileCacheUtils.recordingPathWav(),mp3File);
            FileHelper.copyFile(mp3File, EchoFileCacheUtils.recordHecheng());
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
        }
    }

    /**
     * Seeds the total so that a replacement thread continues the previous count.
     */
    public void setRecordedMillis(int m) {
        recordedMillis = m;
    }

    public void resetRecordedMillis() {
        recordedMillis = 0;
    }

    @Override
    public synchronized void start() {
        // Cleared before the thread exists, so isRecording() is already true when start() returns
        // and run() never sees the initial true.
        stopRequested = false;
        super.start();
    }

    public boolean isRecording() {
        return !stopRequested;
    }
}
