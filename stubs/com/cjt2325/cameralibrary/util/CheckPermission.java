/*
 * Stand-in for com.cjt2325.cameralibrary.util.CheckPermission of the CJT camera library, which no
 * registry serves: checks that the microphone and a camera can actually be opened.
 */
package com.cjt2325.cameralibrary.util;

import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class CheckPermission {
    public static final int STATE_RECORDING = -1;
    public static final int STATE_NO_PERMISSION = -2;
    public static final int STATE_SUCCESS = 1;

    /** STATE_SUCCESS when the microphone can be opened and started, STATE_NO_PERMISSION when not. */
    public static synchronized int getRecordState() {
        int minBuffer = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (minBuffer <= 0) {
            return STATE_NO_PERMISSION;
        }
        AudioRecord record = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, minBuffer * 2);
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                return STATE_NO_PERMISSION;
            }
            record.startRecording();
            if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                return STATE_RECORDING;
            }
            record.stop();
            return STATE_SUCCESS;
        } catch (RuntimeException e) {
            return STATE_NO_PERMISSION;
        } finally {
            if (record != null) {
                record.release();
            }
        }
    }

    /** True when the camera with this id can be opened. */
    public static synchronized boolean isCameraUseable(int cameraId) {
        Camera camera = null;
        try {
            camera = Camera.open(cameraId);
            return camera != null;
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }
}
