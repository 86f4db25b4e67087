// Stand-in for the Qiniu Pili streaming SDK (PLDroidMediaStreaming, com.qiniu.pili.droid.streaming),
// which no registry serves; written from the app's calls (group live audio and app start).
package com.qiniu.pili.droid.streaming;

import android.hardware.Camera;

import java.util.List;

public interface StreamingSessionListener {
    boolean onRecordAudioFailedHandled(int err);

    boolean onRestartStreamingHandled(int err);

    Camera.Size onPreviewSizeSelected(List<Camera.Size> sizes);
}
