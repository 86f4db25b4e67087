/*
 * Drives a native recorder that encodes frames from a camera source into temporary files, one per
 * start/stop pair, and turns each finished file into a Clip. start checks the license and opens a
 * timestamped temp file. stop waits for the audio recorder to stop before stopping the native
 * side, whose completion callback measures the file and appends it to the clip manager. finish
 * stitches every clip, in order, into the output path. The source handle and rotation are
 * remembered so that a native recorder rebuilt after a failed start gets them again.
 */
package com.duanqu.recorder;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import com.duanqu.common.license.LicenseImpl;
import com.duanqu.common.logger.Logger;
import com.duanqu.recorder.record.AudioRecorder;
import com.duanqu.recorder.supply.RecordCallback;
import com.duanqu.struct.project.Clip;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.qu.mp4saver.NativeRecorder;
import com.qu.mp4saver.NativeVideoStitch;
import com.struct.NativeEncoderParam;

/**
 * @title 音视频录制操作类
 */
class QUMediaRecorder {
    private String outputPath;
    private int outputWidth;
    private int outputHeight;
    long nativeHandle;//native句柄
    LicenseImpl license;
    private String tempPath;//temp暂存path
    private long sourceHandle;
    private boolean hasSource;
    private int rotation;
    private boolean hasRotation;

    private RecordCallback recordCallback;

    /**
     * Field initializers, including the audio recorder and native callback declared below, run
     * before this body, so initNative can use them.
     */
    public QUMediaRecorder(Context context) {
        initNative();
        license = LicenseImpl.getInstance(context.getApplicationContext());
        license.checkLicense(context.getApplicationContext());
    }

    private AudioRecorder audioRecorder = new AudioRecorder();

    private QUClipManager quClipManager = new QUClipManager();

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public void setOutputWidth(int outputWidth) {
        this.outputWidth = outputWidth;
    }

    public void setOutputHeight(int outputHeight) {
        this.outputHeight = outputHeight;
    }

    /**
     * Also gives the audio recorder the new handle, so audio goes to the same native recorder.
     */
    private void initNative() {
        nativeHandle = NativeRecorder.init();
        NativeRecorder.setCallBack(nativeHandle, callBack);
        audioRecorder.setHandle(nativeHandle);
    }

    private NativeRecorder.CallBack callBack = new NativeRecorder.CallBack() {

        @Override
        public void onError(int code) {
            if (recordCallback != null) {
                recordCallback.onError(code);
            }
        }

        // Called when the native recorder has finished writing tempPath; a clip is built and added
        // only while a callback is set.
        @Override
        public void onComplete() {
            if (recordCallback != null) {
                Clip clip = new Clip();
                clip.setPath(tempPath);

                //设置时长
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(tempPath);
                try {
                    // The metadata duration is in milliseconds and is stored in nanoseconds, e.g.
                    // 3200 becomes 3,200,000,000. If reading or parsing fails, the stack trace is
                    // printed and the clip is still added with whatever duration it already had.
                    String mVideoDuration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    clip.setDurationNano(Long.parseLong(mVideoDuration) * 1000 * 1000);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                } finally {
                    // The retriever is released on both the success and the failure path.
                    try { mmr.release(); } catch (java.io.IOException ignored) { }
                }

                quClipManager.addClip(clip);

                recordCallback.onComplete();
            }
        }
    };

    public void setRecordCallback(RecordCallback callback) {
        recordCallback = callback;
    }

    public void source(long nativeHandle) {
        sourceHandle = nativeHandle;
        hasSource = true;
        NativeRecorder.source(this.nativeHandle, nativeHandle);
    }

    public void start() {
        // Without a completed license nothing is recorded, and the callback receives code 100.
        if (!license.isLicenseCompletion()) {
            Logger.getDefaultLogger().e("ERROR_LICENSE_FAILED");
            if (recordCallback != null) {
                recordCallback.onError(100);
            }
            return;
        }
        // Each segment gets its own file named as the output path plus "_" plus the current
        // milliseconds, so successive segments do not overwrite each other.
        tempPath = outputPath + "_" + System.currentTimeMillis();
        int code = NativeRecorder.start(this.nativeHandle, outputWidth, outputHeight, tempPath);
        // A non-zero start code discards the native recorder, builds a new one and re-applies the
        // saved source and rotation before reporting -1.
        if (code != 0) {
            NativeRecorder.release(this.nativeHandle);
            initNative();
            if (hasSource) {
                NativeRecorder.source(this.nativeHandle, sourceHandle);
            }
            if (hasRotation) {
                NativeRecorder.set_param(nativeHandle, NativeEncoderParam.QuRecorderKey.VideoRotateKey.getValue(), rotation);
            }
            if (recordCallback != null) {
                recordCallback.onError(-1);
            }
        } else {
            // Audio starts only after the native side has started.
            audioRecorder.startRecord();
        }
    }

    public void stop() {
        // The native stop waits for the audio recorder's stop callback, and the native completion
        // then adds the clip.
        audioRecorder.stopRecord(new AudioRecorder.AudioStopCallback() {
            @Override
            public void onStop() {
                NativeRecorder.stop(nativeHandle);
            }
        });

    }

    public void finish() {
        // Paths keep recording order, which is the order in which they are stitched.
        String[] inputs = new String[quClipManager.getClipList().size()];
        for (int i = 0; i < quClipManager.getClipList().size(); i++) {
            inputs[i] = quClipManager.getClipList().get(i).getPath();
        }
        stitchVideo(inputs, outputPath);
    }

    public int stitchVideo(String[] inputs, String output) {
        // A null or empty list returns -1 without calling the native stitcher.
        if (inputs == null || inputs.length == 0) {
            return -1;
        }
        int code = NativeVideoStitch.stitchVideo(inputs, output);
        // onFinish fires only when the stitcher returns 0; the code is returned either way.
        if (code == 0 && null != recordCallback) {
            recordCallback.onFinish(output);
        }

        return code;
    }

    public void setRotation(int rotation) {
        // Saved so that start can re-apply it to a rebuilt native recorder.
        this.rotation = rotation;
        hasRotation = true;
        NativeRecorder.set_param(nativeHandle, NativeEncoderParam.QuRecorderKey.VideoRotateKey.getValue(), rotation);
    }

    public QUClipManager getClipManager() {
        return quClipManager;
    }

    public void release() {
        NativeRecorder.release(nativeHandle);
    }
}
