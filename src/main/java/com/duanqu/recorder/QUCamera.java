/*
 * Wraps a CameraProxy and a lazily built CamView behind the QUICamera interface. Before the first
 * startPreview, the setters only store the display view, camera id, preview size and ready
 * listener. The first startPreview hands these to a new CamView, and later starts reopen the
 * camera through the proxy on the view's existing surface texture. Flash, zoom, focus, exposure,
 * fps, rotation and photo calls go straight to the proxy. A flash index kept here lets switchLight
 * step through the modes and fall back when the proxy rejects one.
 */
package com.duanqu.recorder;

import android.graphics.Point;
import android.opengl.GLSurfaceView;

import com.duanqu.recorder.camera.QUICamera;
import com.duanqu.struct.recorder.CameraParam;
import com.duanqu.struct.recorder.FlashType;
import com.qu.preview.CamView;
import com.qu.preview.CameraProxy;
import com.qu.preview.callback.OnFrameCallBack;
import com.qu.preview.callback.OnNativeReady;

class QUCamera implements QUICamera {
    private int previewWidth;
    private int previewHeight;
    private CamView camView;
    private OnNativeReady nativeInitedListener;
    private GLSurfaceView glSurfaceView;
    private int cameraId;
    /**
     * Created with the object so proxy settings such as fps and flash can be applied before any
     * preview exists; the same proxy is later handed to the CamView.
     */
    private CameraProxy cameraProxy = new CameraProxy();

    /**
     * Indexes in cycle order; switchLight relies on OFF being 0 and TORCH being the highest value.
     */
    private static final int FLASH_MODE_OFF = 0;
    private static final int FLASH_MODE_AUTO = 1;
    private static final int FLASH_MODE_ON = 2;
    private static final int FLASH_MODE_TORCH = 3;
    /**
     * Starts at 0, i.e. OFF, until setFlashMode or switchLight changes it.
     */
    private int currentFlashMode;

    @Override
    public void setDisplayView(GLSurfaceView surfaceView) {
        this.glSurfaceView = surfaceView;
    }

    @Override
    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    @Override
    public void setLight(FlashType lightType) {

    }

    @Override
    public void setPreviewSize(int width, int height) {
        this.previewWidth = width;
        this.previewHeight = height;
    }

    public void setFps(int mFps) {
        cameraProxy.setFps(mFps);
    }

    /**
     * Stores the index matching the requested type, then passes the type's string form to the
     * proxy and returns whether the proxy accepted it; the index is updated before the proxy
     * answers.
     */
    public boolean setFlashMode(FlashType flashType) {
        switch (flashType) {
            case AUTO:
                currentFlashMode = FLASH_MODE_AUTO;
                break;
            case ON:
                currentFlashMode = FLASH_MODE_ON;
                break;
            case OFF:
                currentFlashMode = FLASH_MODE_OFF;
                break;
            case TORCH:
                currentFlashMode = FLASH_MODE_TORCH;
                break;
        }
        return cameraProxy.setFlashMode(flashType.toString());
    }

    public void setRotation(int rotation) {
        cameraProxy.setRotation(rotation);
    }

    /**
     * Before the first startPreview the view does not exist, so the listener is held and attached
     * when startPreview builds the view.
     */
    public void setOnNativeReadyListener(OnNativeReady onNativeReadyListener) {
        if (camView != null) {
            camView.setOnNativeReadyListener(onNativeReadyListener);
        } else {
            this.nativeInitedListener = onNativeReadyListener;
        }
    }

    /**
     * Usable only once startPreview has created the view.
     */
    public long getNativeHandle() {
        return camView.getHandle();
    }

    @Override
    public void startPreview() {
        // First start: the view is built from the stored surface view, size and id, and receives
        // the held listener and the shared proxy.
        if (camView == null) {
            camView = new CamView(glSurfaceView, previewWidth, previewHeight);
            camView.setOnNativeReadyListener(nativeInitedListener);

            camView.setCameraProxy(cameraProxy);
            camView.setDefaultCameraId(cameraId);
            camView.setPreviewSize(previewWidth, previewHeight);
        } else {
            // Restart after stopPreview: the aspect is the view's width over its height, e.g. 1080
            // by 1920 gives 0.5625, and the camera reopens on the surface texture the view already
            // owns.
            float aspect = (float) glSurfaceView.getWidth() / glSurfaceView.getHeight();
            cameraProxy.setAspect(aspect);
            cameraProxy.setSurfaceTexture(camView.getSurfaceTexture());
            cameraProxy.openCam(previewWidth, previewHeight, cameraId);
        }
    }

    @Override
    public void stopPreview() {
        cameraProxy.closeCam();
    }

    @Override
    public int switchCamera() {
        // The proxy picks the next camera; its id is kept so a later restart opens the same one.
        cameraId = cameraProxy.switchCamera();
        return cameraId;
    }

    @Override
    public int switchCamera(CameraParam cameraParam) {
        return 0;
    }

    /**
     * Cycles OFF, AUTO, ON, TORCH, then back to OFF. If the proxy rejects the new mode, the
     * counter returns to the previous mode before the result is reported.
     */
    @Override
    public FlashType switchLight() {
        int previousFlashMode = currentFlashMode;
        // Example: from ON (2) the index becomes 3, TORCH; from TORCH (3) it wraps to 0, OFF.
        if (currentFlashMode >= FLASH_MODE_TORCH) {
            currentFlashMode = FLASH_MODE_OFF;
        } else {
            currentFlashMode++;
        }
        FlashType flashType = getFlashType();
        boolean ok = setFlashMode(flashType);
        if (ok) {
            return flashType;
        } else {
            currentFlashMode = previousFlashMode;
            return getFlashType();
        }
    }

    private FlashType getFlashType() {
        // Any index outside 0 to 3 maps to OFF.
        FlashType flashType = FlashType.OFF;
        switch (currentFlashMode) {
            case FLASH_MODE_OFF:
                flashType = FlashType.OFF;
                break;
            case FLASH_MODE_AUTO:
                flashType = FlashType.AUTO;
                break;
            case FLASH_MODE_ON:
                flashType = FlashType.ON;
                break;
            case FLASH_MODE_TORCH:
                flashType = FlashType.TORCH;
                break;
        }
        return flashType;
    }

    @Override
    public void setZoom(float scale) {
        cameraProxy.setZoom(scale);
    }

    @Override
    public int getCameraCount() {
        return cameraProxy.getCameraCount();
    }

    @Override
    public void setCameraParam(CameraParam param) {
        cameraProxy.setCameraParam(param);
    }

    @Override
    public void release() {
        // Nothing is released when preview was never started.
        if (camView != null) {
            camView.release();
        }
    }

    @Override
    public void setFocus(Point point) {
        cameraProxy.manulFocus(point.x, point.y);
    }

    @Override
    public void setFocusMode(int mode) {
        cameraProxy.setFocusMode(mode);
    }

    @Override
    public void setExposureCompensation(int degree) {
        cameraProxy.setExposureCompensation(degree);
    }

    @Override
    public void takePhoto() {
        cameraProxy.takePhoto();
    }

    @Override
    public void setOnFrameCallback(OnFrameCallBack onFrameCallBack) {
        cameraProxy.setOnFrameCallBack(onFrameCallBack);
    }

    public int getOutputWidth() {
        // Reports 0 until startPreview has built the view.
        if (camView != null) {
            return camView.getOutputWidth();
        } else {
            return 0;
        }
    }

    public int getOutputHeight() {
        if (camView != null) {
            return camView.getOutputHeight();
        } else {
            return 0;
        }
    }
}
