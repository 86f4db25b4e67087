package com.qu.preview.callback;

import android.hardware.Camera;

/**
 * Camera events of the preview: the camera could not be opened, or a preview frame (NV21) arrived.
 */
public interface OnFrameCallBack {
    void openFailed();

    void onFrameBack(byte[] data, int width, int height, Camera.CameraInfo info);
}
