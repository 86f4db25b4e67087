package com.ixronix.echo.ui.widget.record.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.ixronix.android.utils.Logs;

import java.io.IOException;

/**
 * Holds the one open android.hardware.Camera of the GL preview. openCamera opens the requested
 * camera (the first back camera when the id names none), previews into the given SurfaceTexture
 * and keeps the camera's current preview size in previewSize; setPreviewSize applies a chosen size
 * and startPreview starts the frames. release() closes the camera.
 */
@SuppressWarnings("deprecation")
public class CameraManager {

    private static final String TAG = "CameraManager";
    private static CameraManager sInstance;

    public static synchronized CameraManager getInstance() {
        if (sInstance == null) {
            sInstance = new CameraManager();
        }
        return sInstance;
    }

    private Camera camera;

    /**
     * The camera's current preview size; the size the next preview is fitted to.
     */
    public Camera.Size previewSize;

    private CameraManager() {
    }

    public synchronized void openCamera(SurfaceTexture surfaceTexture, Context context, int id) {
        release();
        int count = Camera.getNumberOfCameras();
        if (id < 0 || id >= count) {
            id = findCamera(Camera.CameraInfo.CAMERA_FACING_BACK, count);
        }
        if (id < 0) {
            Logs.e(TAG, "no camera");
            return;
        }
        try {
            camera = Camera.open(id);
            camera.setDisplayOrientation(displayOrientation(id));
            camera.setPreviewTexture(surfaceTexture);
            previewSize = camera.getParameters().getPreviewSize();
        } catch (IOException | RuntimeException e) {
            Logs.e(TAG, "open camera " + id + ": " + e);
            release();
        }
    }

    public synchronized Camera.Parameters getParameters() {
        return camera == null ? null : camera.getParameters();
    }

    /**
     * A null size keeps the current one.
     */
    public synchronized void setPreviewSize(Camera.Size size) {
        if (camera == null || size == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(size.width, size.height);
        camera.setParameters(parameters);
        previewSize = size;
    }

    public synchronized void startPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    public synchronized void release() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private static int findCamera(int facing, int count) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return count > 0 ? 0 : -1;
    }

    /**
     * Portrait preview: the sensor orientation, mirrored for a front camera.
     */
    private static int displayOrientation(int id) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - info.orientation % 360) % 360;
        }
        return info.orientation % 360;
    }
}
