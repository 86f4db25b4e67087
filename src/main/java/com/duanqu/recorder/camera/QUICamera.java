/*
 * Declares the camera controls the recorder drives: the camera id, the preview size and the
 * GLSurfaceView it renders into, starting and stopping preview, flash, zoom, focus point and mode,
 * exposure, photos and a per-frame callback. switchCamera and switchLight return results, and
 * release ends use of the camera.
 */
package com.duanqu.recorder.camera;

import android.graphics.Point;
import android.opengl.GLSurfaceView;

import com.duanqu.struct.recorder.CameraParam;
import com.duanqu.struct.recorder.FlashType;
import com.qu.preview.callback.OnFrameCallBack;

/**
 * The recorder's camera: which camera, preview size and display, flash, zoom, focus and exposure.
 */
public interface QUICamera {
    void setDisplayView(GLSurfaceView surfaceView);

    void setCameraId(int cameraId);

    void setLight(FlashType lightType);

    void setPreviewSize(int width, int height);

    void startPreview();

    void stopPreview();

    int switchCamera();

    int switchCamera(CameraParam cameraParam);

    FlashType switchLight();

    void setZoom(float scale);

    int getCameraCount();

    void setCameraParam(CameraParam param);

    void release();

    void setFocus(Point point);

    void setFocusMode(int mode);

    void setExposureCompensation(int degree);

    void takePhoto();

    void setOnFrameCallback(OnFrameCallBack onFrameCallBack);
}
