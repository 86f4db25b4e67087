/*
 * Recording controls implemented by CameraView; stopRecord reports the finished output through the
 * merge callback.
 */
package com.ixronix.echo.ui.widget.record.widget;

import com.ixronix.echo.music.media.VideoFileMerger;

public interface Recorder {
    void startRecord();

    void pauseRecord();
    void resumeRecord();

    void stopRecord(VideoFileMerger.MergeCallback callback);

    void switchCamera(int position);

    void setOutputFile(String s);
}
