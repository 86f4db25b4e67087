/*
 * Previews the camera on this surface and records video in segments, then merges the segments into
 * one file when recording stops. The camera is opened only after both surfaceCreated and onResume
 * have run, and tryOpenCamera is the gate for that check. Each start that is not already recording
 * adds a new temp path to tempFiles, and a background task starts a MediaRecorder on that path.
 * Stopping or pausing ends the segment and gives the camera lock back. stopRecord(callback) passes
 * the segment list and the output path to VideoFileMerger and clears both, so the next session
 * gets a fresh path.
 */
package com.ixronix.echo.ui.widget.record.widget.support;

import android.content.Context;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.ThreadPoolManager;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.music.media.VideoFileMerger;
import com.ixronix.echo.ui.widget.record.path.OutputPaths;
import com.ixronix.echo.ui.widget.record.widget.Recorder;
import com.ixronix.ugc.audio.AudioConfig;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import rx.functions.Action1;

/**
 * 支持录视频的相机
 */

public class CameraView extends SurfaceView implements Recorder {
    private static final String TAG = "CameraView";
    private static final boolean DEBUG = false;

    /**
     * 0 后置摄像头, 1 前置.
     */
    private int cameraFacing = 0;

    /**
     * Created in prepareRecorder on the task's background thread, and set back to null by
     * releaseRecorder.
     */
    private MediaRecorder recorder;
    /**
     * Held from openCamera until releaseCamera. It is unlocked while a MediaRecorder owns it, and
     * releaseRecorder locks it again.
     */
    private Camera camera;

    public static final int STATE_IDLE = 0;
    public static final int STATE_RECORDING = 1;
    public static final int STATE_PAUSED = 2;

    /**
     * Set to RECORDING as soon as startRecord queues its task, which is before the recorder has
     * actually started. A stop or a failed start sets it to PAUSED. IDLE is only the starting
     * value.
     */
    private int recordState = STATE_IDLE;

    //录像完成后进行视频合成的目标路径
    private String outputFile;

    // 预览视频需要旋转
    private int orientation = 90;

    //  录制过程中临时文件，最终合并成一个
    private LinkedList<String> tempFiles = new LinkedList<>();


    /**
     * True between surfaceCreated and surfaceDestroyed. It is one of the two conditions
     * tryOpenCamera needs.
     */
    private boolean surfaceReady = false;

    private boolean resumed = false;
    /**
     * Set when onPause interrupts a recording, so that onResume starts a new segment.
     */
    private boolean resumePending = false;

    /**
     * Every constructor ends in initView, so the surface callback and a first output path exist
     * whichever one inflation uses.
     */
    public CameraView(Context context) {
        super(context);
        initView();
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CameraView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * True from startRecord until stopRecord(callback), cancelRecording or release. While it is
     * true, switchCamera() refuses with a toast, even when paused between segments.
     */
    private boolean recordingRequested = false;

    /**
     * TextUtils.isEmpty treats null and "" the same way, so this also supplies a new path after
     * clearOutputFile.
     */
    private void ensureOutputFile() {
        if (TextUtils.isEmpty(outputFile)) {
            setOutputFile(OutputPaths.newOutputPath());
        }
    }

    /**
     * cancelRecording deletes the segments recorded so far but keeps outputFile. startRecord then
     * opens a new segment under that same path.
     */
    public void restartRecording() {
        cancelRecording();
        startRecord();
    }

    /**
     * Releasing first means repeated calls, such as from setVideoRotation, reopen the camera
     * rather than trying to open a second one. Failures are printed, not rethrown.
     */
    private void tryOpenCamera() {
        if (resumed && surfaceReady) {
            try {
                releaseCamera();
                openCamera();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * surfaceDestroyed only clears the flag. The camera itself is released in onPause or release.
     */
    private void initView() {
        setKeepScreenOn(true);
        ensureOutputFile();
        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceReady = true;
                tryOpenCamera();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceReady = false;
            }
        });
    }

    public int getCameraFacing() {
        return cameraFacing;
    }

    /**
     * Opens the first camera whose facing equals cameraFacing, and leaves camera null if none
     * matches. For the preview it takes the first supported size, in list order, whose width
     * matches the profile's frame width, 1920 or 1280. If none matches, the default preview size
     * stays. The view is then resized to cover the screen with the preview's width and height
     * swapped.
     */
    private void openCamera() {
        int numCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < numCameras; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == cameraFacing) {
                camera = Camera.open(i);
                Camera.Parameters params;
                try {
                    params = camera.getParameters();
                    List<Camera.Size> ps = params.getSupportedPreviewSizes();
                    CamcorderProfile camcorderProfile = getCamcorderProfile();
                    for (int j = 0; j < ps.size(); j++) {
                        Camera.Size s = ps.get(j);
                        if (s.width == camcorderProfile.videoFrameWidth) {
                            params.setPreviewSize(s.width, s.height);
                            break;
                        } else if (s.width == 1920) {
                            params.setPreviewSize(s.width, s.height);
                            break;
                        } else if (s.width == 1280) {
                            params.setPreviewSize(s.width, s.height);
                            break;
                        }
                    }
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    Camera.Size s = params.getPreviewSize();
                    int w = s.width;
                    int h = s.height;

                    int w1 = ViewUtils.getWidth();
                    int h1 = ViewUtils.getHeight();
                    // Example: a 1280x720 preview on a 1080x2160 screen gives 2.0 > 1.78, so the
                    // view becomes 2160*720/1280 = 1215 wide and 2160 high. On a 1080x1920 screen
                    // the ratios are equal, so the else branch gives 1080 by 1080*1280/720 = 1920.
                    if (h1 * 1.0 / w1 > w * 1.0 / h) {
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (h1 * (1f * h / w)), h1);
                        setLayoutParams(layoutParams);
                    } else {
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w1, (int) (w1 * (1f * w / h)));
                        setLayoutParams(layoutParams);
                    }
                    // If the parameters are rejected, the error is printed and the preview still
                    // starts with the camera's current parameters.
                    try {
                        camera.setParameters(params);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    // This only rotates the preview. Recorded files are rotated separately through
                    // getMediaOrientation in prepareRecorder.
                    camera.setDisplayOrientation(orientation);
                    camera.setPreviewDisplay(getHolder());
                    camera.startPreview();
                    camera.autoFocus(new Camera.AutoFocusCallback() {
                        public void onAutoFocus(boolean success, Camera camera) {
                        }
                    });
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                // Stops at the first matching camera, so only one Camera is ever opened here.
                break;
            }
        }
    }

    private String getOutputFilePath() {
        return outputFile;
    }

    /**
     * Toggles between facings: 1 goes to the back camera, and any other value goes to the front.
     * It is blocked for the whole requested session, not only while a segment is being written.
     */
    public void switchCamera() {
        if (!recordingRequested) {
            if (cameraFacing == 1) {
                switchToBackCamera();
            } else {
                switchToFrontCamera();
            }
        } else {
            Toast.makeText(getContext(), R.string.cannot_switch_camera, Toast.LENGTH_SHORT).show();
        }
    }

    public void switchToFrontCamera() {
        switchCamera(1);
    }

    public void switchToBackCamera() {
        switchCamera(0);
    }

    /**
     * @param orientation 1 前置, 0 后置
     */
    @Override
    public void switchCamera(int orientation) {
        // The parameter is a facing value, as the javadoc says. Asking for the current facing does
        // nothing.
        if (orientation == cameraFacing) {
            return;
        }
        cameraFacing = orientation;
        // Unlike switchCamera(), this runs mid-recording. The current segment is closed and a new
        // one is started on the new camera, so the switch splits the output into separate temp
        // files.
        boolean recording = isRecordingState();
        if (recording) {
            stopRecord();
        }
        releaseCamera();
        openCamera();
        if (recording) {
            startRecord();
        }
    }


    /**
     * 下一个文件名
     *
     * @return 临时文件名
     */
    private String nextTempFile() {
        // The index is the current list size. For example, an output of a.mp4 gives a.mp4._tmp_0
        // and then a.mp4._tmp_1.
        String src = outputFile + "._tmp_" + tempFiles.size();
        tempFiles.add(src);
        return src;
    }

    /**
     * @return 最新录制文件名
     */
    public String getTempTopRecordFile() {
        // LinkedList.get(-1) throws on an empty list. prepareRecorder relies on startRecord having
        // called nextTempFile first.
        return tempFiles.get(tempFiles.size() - 1);
    }

    private void setStateRecording() {
        recordState = STATE_RECORDING;
    }

    private void setStatePaused() {
        recordState = STATE_PAUSED;
    }

    public boolean isRecordingState() {
        return recordState == STATE_RECORDING;
    }

    @Override
    public void startRecord() {
        // The flag is set even when a segment is already running, so the guard below only stops a
        // second task.
        recordingRequested = true;
        if (isRecordingState()) {
            return;
        }
        ensureOutputFile();

        // Must run before the task, because prepareRecorder reads the newest entry as its output
        // file.
        nextTempFile();

        new StartRecordTask().execute(null, null, null);
        // Setting the state after execute is safe here because onPostExecute runs on this same
        // main thread. It compares against this state to notice a stop that came while the task
        // was still preparing.
        setStateRecording();
    }

    /**
     * prepareRecorder unlocked the camera, so it is locked again here to give it back to this
     * view. With recorder already null the call does nothing, so it can be repeated.
     */
    private void releaseRecorder() {
        try {
            if (recorder != null) {
                recorder.reset();
                recorder.release();
                recorder = null;
                if (camera != null) {
                    camera.lock();
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * The preview is stopped before release, and the field is nulled so releaseRecorder and later
     * opens see that no camera is held.
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @NonNull
    private CamcorderProfile getCamcorderProfile() {
        CamcorderProfile camcorderProfile = findProfile(CamcorderProfile.QUALITY_480P,
                CamcorderProfile.QUALITY_QVGA, CamcorderProfile.QUALITY_720P);
        if (camcorderProfile.quality == CamcorderProfile.QUALITY_720P) {
            camcorderProfile.videoBitRate *= 0.2;
        }
        if (camcorderProfile.quality == CamcorderProfile.QUALITY_480P) {
            camcorderProfile.videoBitRate *= 0.5;
        }
        return camcorderProfile;
    }

    /**
     * Returns the first quality in argument order that the device supports, or QUALITY_LOW if none
     * is supported.
     */
    private static CamcorderProfile findProfile(int... qualities) {
        for (int q : qualities) {
            if (CamcorderProfile.hasProfile(q)) {
                return CamcorderProfile.get(q);
            }
        }
        return CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);
    }

    @Override
    public void setOutputFile(String outputFile) {
        VideoFileMerger.ensureParentDir(outputFile);
        this.outputFile = outputFile;
    }

    @Override
    public void pauseRecord() {
        // Pausing only closes the current segment, and resumeRecord opens a new one, so each pause
        // adds a file to merge.
        stopRecord();
    }

    @Override
    public void resumeRecord() {
        startRecord();
    }

    private void stopRecord() {
        long startRunTime = System.currentTimeMillis();
        // Does nothing unless a segment is marked as recording.
        if (!isRecordingState()) {
            return;
        }
        try {
            // MediaRecorder.stop throws a RuntimeException when it cannot finalize the file. The
            // error is logged, and the state still moves to PAUSED and the recorder is released.
            recorder.stop();
        } catch (RuntimeException e) {
            Logs.d(TAG, "停止录制出错：" + e.getMessage());
        }
        setStatePaused();
        releaseRecorder();
    }

    private void clearOutputFile() {
        outputFile = "";
    }

    /**
     * The path is read before it is cleared, so the merge targets this session's file while the
     * next startRecord gets a new one. The merge runs on a pool thread, and recordingRequested is
     * cleared before it finishes. The session's segments leave the list here, so release and
     * cancelRecording no longer see them: the merge deletes them once merged.
     */
    @Override
    public void stopRecord(final VideoFileMerger.MergeCallback callback) {
        stopRecord();
        final String path = getOutputFilePath();
        // The merge gets its own copy because tempFiles is cleared and reused by the next session
        // on this thread.
        final LinkedList<String> files = new LinkedList<>(tempFiles);
        tempFiles.clear();
        clearOutputFile();
        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                VideoFileMerger.mergeFiles(files, path, true)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                onMerged(aBoolean);
                            }

                            public void onMerged(Boolean aBoolean) {
                                // The callback receives the merge result together with the path
                                // that was read before clearOutputFile.
                                callback.onResult(aBoolean, path);
                            }
                        });
                Logs.timeConsuming("CameraViewxxxxxxx     merge", start);
            }
        });
        recordingRequested = false;
    }

    /**
     * The camera is reopened before a pending segment restarts, because prepareRecorder hands this
     * camera to the recorder.
     */
    public void onResume() {
        resumed = true;
        tryOpenCamera();
        if (resumePending) {
            resumePending = false;
            startRecord();
        }
    }

    /**
     * A live segment is closed and remembered in resumePending. The camera is released every time,
     * so it is not held while paused.
     */
    public void onPause() {
        resumed = false;
        if (isRecordingState()) {
            resumePending = true;
            stopRecord();
            releaseRecorder();
        } else {
            resumePending = false;
        }
        releaseCamera();
    }

    /**
     * Deletes only the segments still in tempFiles, meaning those not already handed to a merge by
     * stopRecord(callback). Errors are printed.
     */
    public void release() {
        try {
            releaseRecorder();
            releaseCamera();
            recordingRequested = false;
            VideoFileMerger.deleteFiles(tempFiles);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Prepares and starts the recorder off the main thread, and returns true only if start()
     * succeeded.
     */
    class StartRecordTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                if (!prepareRecorder()) { // 耗时操作
                    releaseRecorder();
                    return false;
                }
                recorder.start();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                releaseRecorder();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                // If a stop arrived while the task was running, the state is no longer RECORDING.
                // The recorder that just started is stopped and released here so it does not keep
                // writing.
                if (!isRecordingState() && recorder != null) {
                    try {
                        recorder.stop();
                    } catch (RuntimeException e) {
                        Logs.d(TAG, "停止录制出错：" + e.getMessage());
                    }
                    releaseRecorder();
                }
            } else {
                Logs.d(TAG, "start record fail");
                // Marking the state PAUSED after a failure lets the next startRecord pass its
                // isRecordingState guard.
                setStatePaused();
            }
        }
    }

    /**
     * 准备录制目标文件
     *
     * @return true准备成功，false 准备失败
     * @throws Exception
     */
    private boolean prepareRecorder() throws Exception {
        // The call order follows MediaRecorder's rules. The camera is unlocked before setCamera,
        // the sources come before setProfile, and the output file is set before prepare. The
        // sampling rate and channel count set after setProfile replace the profile's audio values.
        recorder = new MediaRecorder();
        // Unlocking lets MediaRecorder use the camera. releaseRecorder locks it again afterwards.
        camera.unlock();
        recorder.setCamera(camera);

        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        CamcorderProfile camcorderProfile = getCamcorderProfile();
        recorder.setProfile(camcorderProfile);
        // Rotates the stored file so it plays in the same orientation as the preview.
        recorder.setOrientationHint(getMediaOrientation());

        recorder.setOutputFile(getTempTopRecordFile());

        recorder.setAudioSamplingRate(44100);
        recorder.setAudioChannels(AudioConfig.getDefaultMode());
        try {
            recorder.prepare();
        } catch (Exception e) {
            Logs.d(TAG, "MediaRecorder prepare fail: " + e.getMessage());
            releaseRecorder();
            return false;
        }
        return true;
    }

    /**
     * Closes the current segment and deletes the segment files, but keeps outputFile. Clearing the
     * flag allows switchCamera() again.
     */
    public void cancelRecording() {
        stopRecord();
        recordingRequested = false;
        VideoFileMerger.deleteFiles(tempFiles);
    }


    /**
     * 旋转视频与预览图一致.
     *
     * @return 后置摄像头: orientation 前置: orientation + 180
     */
    public int getMediaOrientation() {
        // Reduced modulo 360; orientation 270 on the front camera gives 90.
        if (cameraFacing == 1) {
            return (orientation + 180) % 360;
        }
        return orientation;
    }

    /**
     * Reopens the camera so the preview rotation changes immediately. A running segment keeps its
     * old hint, and the new value applies from the next prepareRecorder.
     */
    public void setVideoRotation(int orientation) {
        this.orientation = orientation;
        tryOpenCamera();
    }
}
