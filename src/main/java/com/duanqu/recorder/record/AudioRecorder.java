/*
 * Captures 44100 Hz mono 16-bit PCM from the microphone on a background thread and passes each
 * filled buffer to NativeRecorder.audio_data. Each buffer goes out with a microsecond wall-clock
 * timestamp and the handle given to setHandle. startRecord raises the shared recording flag and
 * starts the thread. stopRecord stores a callback and lowers the flag, so the loop ends after its
 * current read, stops the AudioRecord and then calls onStop on that thread.
 */
package com.duanqu.recorder.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.qu.mp4saver.NativeRecorder;

public class AudioRecorder {
    static final int frequency = 44100;
    static final int channelConfiguration = AudioFormat.CHANNEL_IN_MONO;
    static final int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
    private boolean recording = false;
    private AudioStopCallback callback;
    private long handle;
    public void setHandle(long handle) {
        this.handle = handle;
    }

    public void startRecord() {
        Log.e("AudioRecorder", "startXXXXXXXXXXXXXXXXXXXXX");
        this.recording = true;
        new RecordThread().start();
    }

    /**
     * The callback is stored before the flag is cleared, so the thread already has it when its
     * loop ends.
     */
    public void stopRecord(AudioStopCallback callback) {
        this.callback = callback;
        recording = false;
    }

    private class RecordThread extends Thread {
        public void run() {
            // Twice the platform minimum; for example, a 3584-byte minimum gives 7168 bytes, which
            // is 3584 samples or about 81 ms of audio.
            int bufferSize = AudioRecord.getMinBufferSize(frequency,
                    channelConfiguration, audioEncoding)*2;
            AudioRecord audioRecord = new AudioRecord(
                    MediaRecorder.AudioSource.MIC, frequency,
                    channelConfiguration, audioEncoding, bufferSize);
            byte[] buffer = new byte[bufferSize];
            // A failed start is ignored, and the loop still runs, dropping every read that yields
            // nothing.
            try {
                audioRecord.startRecording();
            } catch (Exception e) {

            }
            Log.e("AudioRecorder","start_nativeXXXXXXXXXXXXXXXXXXXXX");
            while (recording) {
                int readLen = 0;
                try {
                    readLen = audioRecord.read(buffer, 0, bufferSize);
                } catch (Exception e) {

                }
                // Negative error codes and empty reads are skipped, and readLen tells the native
                // side how much of the reused buffer is valid.
                if (readLen > 0) {
                    // timestamp in microseconds
                    long timestamp = System.currentTimeMillis()*1000;
                    Log.e("AudioRecorder", "readLen" + readLen);
                    NativeRecorder.audio_data(handle, timestamp, readLen, buffer);
                    Log.e("AudioRecorder", "readLen done");
                }
            }
            try {
                audioRecord.stop();
            } catch (Exception e) {

            }
            // Runs only after AudioRecord.stop, so onStop means capture has ended.
            if (callback != null) {
                callback.onStop();
            }
        }
    }

    public interface AudioStopCallback {
        void onStop();
    }
}
