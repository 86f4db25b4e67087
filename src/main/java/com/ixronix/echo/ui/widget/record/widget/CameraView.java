/*
 * Records camera preview in segments. Each startRecord or resumeRecord queues a GL-thread event
 * that adds a temp file path derived from the output path and gives the renderer an encoder config
 * for it, then turns the recording flag on. pauseRecord only turns the flag off. stopRecord with a
 * callback snapshots the segment list and output path, resets both, and merges the segments into
 * that path, reporting the result and the path.
 */
package com.ixronix.echo.ui.widget.record.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ixronix.android.utils.FileHelper;
import com.ixronix.echo.music.media.VideoFileMerger;
import com.ixronix.echo.ui.widget.record.path.OutputPaths;
import com.ixronix.echo.ui.widget.record.f.EncoderConfig;

import java.io.File;
import java.util.LinkedList;

import rx.functions.Action1;

@RequiresApi(18)
public class CameraView extends CameraSurfaceView implements Recorder,RecordListenerHost {
    /**
     * Encoder size and bit rate are read each time a segment starts, so setter changes apply from
     * the next segment.
     */
    private int encoderWidth = 800;
    private int encoderHeight = 1280;
    private int encoderBitRate = 1024 * 1024;
    private boolean recording = false;

    private String outputFilePath = OutputPaths.getDefaultOutputPath();

    /**
     * 临时文件列表,用于分段录制的文件路径
     */
    private LinkedList<String> tempFiles = new LinkedList<>();

    public CameraView(Context context) {
        super(context);
        initialize();
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {
        ensureOutputFile();
    }

    private void ensureOutputFile() {
        if (TextUtils.isEmpty(outputFilePath)) {
            outputFilePath = OutputPaths.getDefaultOutputPath();
        }
    }

    public String getOutputFilePath() {
        return outputFilePath;
    }

    private void setRecording(final boolean recording) {
        // An unchanged state is ignored, so repeated start or pause calls queue nothing. The
        // renderer receives the field's value as read when the queued event runs.
        if (this.recording == recording) return;
        this.recording = recording;
        queueEvent(new Runnable() {
            @Override
            public void run() {
                getRenderer().setRecording(CameraView.this.recording);
            }
        });
    }

    private void addTempFile() {
        // Appends the segment index. For example, output "a.mp4" gives "a.mp4._tmp_0", then
        // "a.mp4._tmp_1"; after stopRecord clears the list, numbering restarts at 0.
        tempFiles.add(outputFilePath + "._tmp_" + tempFiles.size());
    }

    public String getTempTopRecordFile() {
        // Requires at least one segment; on an empty list, get(-1) throws
        // IndexOutOfBoundsException.
        String path = tempFiles.get(tempFiles.size() - 1);
        VideoFileMerger.ensureParentDir(path);
        return path;
    }

    @Override
    public void startRecord() {
        ensureOutputFile();
        // Adding the segment and building its config happen in one GL-thread event, so the config
        // targets the segment just added. setRecording(true) queues its event after this one.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                addTempFile();
                getRenderer().setFrameRecorder(getEncoderConfig());
            }
        });
        setRecording(true);
    }

    @Override
    public void setOutputFile(String outputFile) {
        VideoFileMerger.ensureParentDir(outputFile);
        this.outputFilePath = outputFile;
    }

    private void clearOutputFile() {
        outputFilePath = "";
    }

    public int getEncoderWidth() {
        return encoderWidth;
    }

    public void setEncoderWidth(int encoderWidth) {
        this.encoderWidth = encoderWidth;
    }

    public int getEncoderHeight() {
        return encoderHeight;
    }

    public void setEncoderHeight(int encoderHeight) {
        this.encoderHeight = encoderHeight;
    }

    public int getEncoderBitRate() {
        return encoderBitRate;
    }

    public void setEncoderBitRate(int encoderBitRate) {
        this.encoderBitRate = encoderBitRate;
    }

    @NonNull
    private EncoderConfig getEncoderConfig() {
        String topFile = getTempTopRecordFile();
        return new EncoderConfig(new File(topFile), encoderWidth, encoderHeight, encoderBitRate);
    }

    @Override
    public void pauseRecord() {
        stopRecord();
    }

    @Override
    public void resumeRecord() {
        startRecord();
    }

    /**
     * 结束录制
     */
    private void stopRecord() {
        setRecording(false);
    }

    @Override
    public void stopRecord(final VideoFileMerger.MergeCallback callback) {
        stopRecord();
        final String outputPath = getOutputFilePath();
        // The merger gets a copy, so clearing tempFiles and the output path readies the view for a
        // new recording; the next startRecord's ensureOutputFile restores the default path.
        final LinkedList<String> files = new LinkedList<>(tempFiles);
        tempFiles.clear();
        clearOutputFile();
        VideoFileMerger.mergeFiles(files, outputPath, false).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean success) {
                callback.onResult(success, outputPath);
            }
        });
    }


    @Override
    public void switchCamera(int id) {

    }

    /**
     * Deletes the current path, which is empty after stopRecord until an output is set again or
     * recording restarts.
     */
    public void deleteOutputFile() {
        FileHelper.deleteFile(outputFilePath);
    }

}
