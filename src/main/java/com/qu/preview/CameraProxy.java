/*
 * Wraps an android.hardware.Camera for live preview. openCam opens the chosen camera, picks a
 * preview size and fps range, applies zoom, display rotation and the stored CameraParam, attaches
 * the SurfaceTexture and starts preview. Each preview frame then goes to the OnFrameCallBack with
 * the chosen preview size and camera info. The texture, callback, fps, zoom and CameraParam
 * setters only store their values when no camera is open, and openCam applies them on the next
 * open. switchCamera and takePhoto reopen through openCam with the saved size and id, while
 * closeCam releases the camera and sets it to null.
 */
package com.qu.preview;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.support.annotation.RequiresApi;

import com.duanqu.common.logger.Logger;
import com.duanqu.struct.recorder.CameraParam;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.qu.preview.callback.OnFrameCallBack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CameraProxy implements Camera.PreviewCallback {
    public static final String TAG = "CameraProxy";
    /**
     * Compared with CameraInfo.facing, whose back and front values are 0 and 1.
     */
    private static final int CAMERA_BACK = 0;
    private static final int CAMERA_FRONT = 1;

    /**
     * Focus codes read from CameraParam.getFocusMode and passed to setFocusMode.
     */
    private static final int FOCUS_MODE_CONTINUE = 0;
    private static final  int FOCUS_MODE_AOTU = 1;

    private CameraParam cameraParam;
    private SurfaceTexture surfaceTexture;
    private OnFrameCallBack onFrameCallBack;
    private int outWidth;
    private int outHeight;
    private int previewWidth;
    private int previewHeight;
    private int expectedWidth;
    private int expectedHeight;
    private int cameraId;
    private int rotation = 0;
    /**
     * Degrees passed to setDisplayOrientation, derived from the sensor orientation in openCam.
     */
    private int rotationResult = 0;
    private Camera.CameraInfo info = new Camera.CameraInfo();
    Camera camera = null;
    /**
     * Reset to 5 on every openCam call.
     */
    public int dirtyFreshCount;
    /**
     * Requested fps before opening; chooseFramerate overwrites it with the midpoint of the range
     * it picked.
     */
    int preferFps;
    private float aspect;
    /**
     * Zoom fraction in 0..1 kept by setZoom so openCam can reapply it.
     */
    private float scaleFactor;
    /**
     * Shared between openCam and setCameraParam so that size, fps and zoom edits reach the camera
     * in one setParameters call; setCameraParam nulls it afterwards.
     */
    private Camera.Parameters currentParams;

    public void setSurfaceTexture(SurfaceTexture st) {
        this.surfaceTexture = st;
    }

    public void setOnFrameCallBack(OnFrameCallBack onFrameCallBack) {
        this.onFrameCallBack = onFrameCallBack;
    }

    public void setFps(int fps) {
        preferFps = fps;
    }

    public void setAspect(float aspect) {
        this.aspect = aspect;
    }

    /**
     * Returns false with no camera or no flash support; an unsupported mode still writes the
     * unchanged parameters back and returns false.
     */
    public boolean setFlashMode(String mode) {
        if (camera == null) return false;

        Camera.Parameters params = camera.getParameters();

        List<String> flashModes = params.getSupportedFlashModes();

        if (flashModes == null) return false;

        boolean ret = false;
        if (flashModes.contains(mode)) {
            params.setFlashMode(mode);
            ret = true;
        }

        camera.setParameters(params);

        return ret;
    }


    /**
     * The param is stored even with no camera, so the next openCam applies it.
     */
    public void setCameraParam(CameraParam param) {
        this.cameraParam = param;
        if (camera == null) {
            return;
        }
        // Inside openCam this reuses the pending parameters; from other callers it reads fresh
        // ones.
        if (currentParams == null) {
            currentParams=  camera.getParameters();
        }
         if(param!=null){
             int maxExposureCompensation = currentParams.getMaxExposureCompensation();
             int minExposureCompensation = currentParams.getMinExposureCompensation();
            // Maps the ratio linearly onto the device range, e.g. min -12, max 12, ratio 0.5 gives
            // -12 + 24 * 0.5 = 0.
            int exposureCompensation= (int) (minExposureCompensation+(maxExposureCompensation-minExposureCompensation)*param.getExposureCompensationRatio());
             currentParams.setExposureCompensation(exposureCompensation);

             int maxZoom = currentParams.getMaxZoom();

             // Zoom is a fraction of maxZoom, e.g. ratio 0.5 with maxZoom 30 gives 15.
             currentParams.setZoom((int) (maxZoom * param.getZoomRatio()));

             String focusMode ="";
             if(param.getFocusMode()==FOCUS_MODE_AOTU){
                 focusMode=Camera.Parameters.FOCUS_MODE_AUTO;
             }else if(param.getFocusMode()==FOCUS_MODE_CONTINUE){
                 focusMode=Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
             }
            List<String> focusModes = currentParams.getSupportedFocusModes();
             if(focusModes.contains(focusMode)){
                 currentParams.setFocusMode(focusMode);
             }
             String flashType=param.getFlashType();
             List<String> flashmodes=currentParams.getSupportedFlashModes();
             if(flashmodes != null && flashmodes.contains(flashType)){
                 currentParams.setFlashMode(flashType);
             }
         }
        // Nulling after applying makes the next call read the camera's current parameters instead
        // of stale ones.
        camera.setParameters(currentParams);
        currentParams = null;



    }

    /**
     * Any open camera is closed first, so an out-of-range id leaves no camera open.
     */
    public void openCam(int w, int h, int camId) {
        dirtyFreshCount = 5;
        if (camera != null) closeCam();
        if(  camId >= Camera.getNumberOfCameras())  return;
        this.expectedWidth = w;
        this.expectedHeight = h;
        this.cameraId = camId;
        try {
            camera = Camera.open(camId);
            currentParams = camera.getParameters();
            choosePreviewSize(currentParams, w, h);
            chooseFramerate(currentParams, preferFps);

            int maxZoom = currentParams.getMaxZoom();

            currentParams.setZoom((int) (maxZoom * scaleFactor));

            //set display orientation
            Camera.getCameraInfo(camId, info);
            if (info.facing == CAMERA_FRONT) {
                rotationResult = info.orientation % 360;
                rotationResult = (360 - rotationResult) % 360;
            } else {
                rotationResult = (info.orientation + 360) % 360;
            }
            camera.setDisplayOrientation(rotationResult);
            // Also sends the size, fps and zoom edits held in currentParams, which setCameraParam
            // then clears.
            setCameraParam(cameraParam);
            camera.setPreviewCallback(this);
            camera.setPreviewTexture(surfaceTexture);

        } catch (Exception e) {
            // A failure at any step reports openFailed and returns before preview starts.
            if (onFrameCallBack != null) {
                onFrameCallBack.openFailed();
            }
            ThrowableExtension.printStackTrace(e);
            return;
        }

        // Reads the range back from the camera to log what the device actually accepted.
        int[] fpsRange = new int[2];
        Camera.Parameters parameters = camera.getParameters();
        parameters.getPreviewFpsRange(fpsRange);
        Logger.getDefaultLogger().d("Preview Framerate: " + fpsRange[0] + ", " + fpsRange[1]);
        Logger.getDefaultLogger().d("Preview imageWidth: " + camera.getParameters().getPreviewSize().width + " imageHeight: " + camera.getParameters().getPreviewSize().height);

       camera.startPreview();
    }
    public void takePhoto(){
        // Preview stops once a picture is taken; the JPEG callback reopens the camera with the
        // saved size and id to restart it.
        camera.takePicture(null,null,new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                openCam(expectedWidth, expectedHeight, cameraId);
            }
        });
    }

    public void setRotation(int r) {
        this.rotation = r;
    }

    public void setFocusMode(int mode){
        Camera.Parameters params=camera.getParameters();
        String focusMode ="";
        if(mode==FOCUS_MODE_AOTU){
            focusMode=Camera.Parameters.FOCUS_MODE_AUTO;
        }else if(mode==FOCUS_MODE_CONTINUE){
            focusMode=Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
        }
        List<String> focusModes = params.getSupportedFocusModes();
        if(focusModes.contains(focusMode)){
            params.setFocusMode(focusMode);
        }
        camera.setParameters(params);

    }
    /**
     * Runs one autofocus pass with no completion callback.
     */
    public void manulFocus(float x, float y) {
        if (camera != null) {
            camera.autoFocus(null);
        }
    }


    public void closeCam() {
        // Preview and callbacks are detached before release; setting camera to null is how the
        // other methods detect a closed camera.
        if (camera != null) {
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.setZoomChangeListener(null);
            camera.release();
            camera = null;
        }
    }

    /**
     * Based on chosenSize rather than the aspect field, e.g. 1280x720 gives 1.777.
     */
    public float getAspect() {
        if (chosenSize == null) return 0f;
        return (float) chosenSize.width / (float) chosenSize.height;
    }

    /**
     * Returns -1 when no camera is open; otherwise it cycles ids, e.g. with two cameras 0 becomes
     * 1 and 1 becomes 0, then reopens.
     */
    public int switchCamera() {
        if (camera == null) return -1;
        int numberOfCameras = Camera.getNumberOfCameras();
        if (cameraId >= numberOfCameras-1) {
            cameraId = 0;
        } else {
            ++cameraId;
        }
        openCam(expectedWidth, expectedHeight, cameraId);
        return cameraId;
    }

    public void setZoom(float scale) {
        // Clamped to 0..1 and stored before the camera check so openCam can apply it later; e.g.
        // maxZoom 60 and scale 0.25 give zoom 15.
        if (scale > 1f) scale = 1f;
        if (scale < 0f) scale = 0f;

        this.scaleFactor = scale;

        if (camera == null) return;
        Camera.Parameters params = camera.getParameters();

        int maxZoom = params.getMaxZoom();
        int newZoom = (int) (maxZoom * scale);

        params.setZoom(newZoom);

        camera.setParameters(params);
    }
    public void setExposureCompensation(int exposureCompensation){
      Camera.Parameters params = camera.getParameters();
        params.setExposureCompensation(exposureCompensation);
        camera.setParameters(params);
    }
    public int getCameraCount(){
        return Camera.getNumberOfCameras();
    }
    /**
     * Ranges are in fps times 1000, and a range wins only if both of its bounds are no farther
     * from fps than the current best. For fps 30 with [15000,30000] then [30000,30000], both are
     * accepted in turn and the last leaves preferFps = 60000 / 2000 = 30.
     */
    private void chooseFramerate(Camera.Parameters cameraParams, int fps) {
        List<int[]> supportedPreviewFpsRanges = cameraParams.getSupportedPreviewFpsRange();
        int[] preFpsRange = new int[2];

        String framerates = "Supported Preview Framerate: ";
        // Caps the accepted distance of each bound at 800 fps in scaled units.
        final int predefineMinDiff = 800 * 1000;
        int minDiffMax = predefineMinDiff;
        int minMinDiff = predefineMinDiff;
        final int minFps = 1000 * fps;
        final int maxFps = 1000 * fps;
        // pick the range whose bounds are both closest to the requested fps
        Iterator<int[]> it = supportedPreviewFpsRanges.iterator();
        while (it.hasNext()) {
            int[] fpsRange = it.next();
            framerates += (fpsRange[0] / 1000) + "-" + (fpsRange[1] / 1000) + "fps" + (it.hasNext() ? ", " : "");

            int minDiff = Math.abs(fpsRange[0] - minFps);
            int maxDiff = Math.abs(fpsRange[1] - maxFps);
            if (maxDiff <= minDiffMax && minDiff <= minMinDiff) {
                minDiffMax = maxDiff;
                minMinDiff = minDiff;
                preFpsRange[0] = fpsRange[0];
                preFpsRange[1] = fpsRange[1];
            }
        }
        Logger.getDefaultLogger().d(framerates);
        Logger.getDefaultLogger().d("Preview Framerate: " + preFpsRange[0] + "," + preFpsRange[1]);
        cameraParams.setPreviewFpsRange(preFpsRange[0], preFpsRange[1]);
        cameraParams.setPreviewFrameRate(30);
        // Midpoint in whole fps, e.g. [15000,30000] gives 45000 / 2000 = 22.
        preferFps = (preFpsRange[0] + preFpsRange[1]) / 2000;
        Logger.getDefaultLogger().d("Preview Framerate: final " + preferFps);
    }

    public Camera.Size chosenSize = null;

    /**
     * Each size's width is compared with h and its height with w, so the requested dimensions are
     * swapped. Example: w=720, h=1280 keeps 1280x720 (ratio 1) over 1920x1080 (ratio 1.5).
     */
    private void choosePreviewSize(Camera.Parameters cameraParams, int w, int h) {
        Camera.Size prefSize = cameraParams.getPreferredPreviewSizeForVideo();
        if (prefSize != null) {
            Logger.getDefaultLogger().d("Camera preferred preview size for video is " + prefSize.width + "x" + prefSize.height);
        }
        List<Camera.Size> candidates = new ArrayList<Camera.Size>();
        float minDiff = Float.MAX_VALUE;
        // falls back to the preferred size, then to the largest supported size
        Camera.Size model = prefSize, develop = null;
        float minRatio = Float.MAX_VALUE;
        List<Camera.Size> supportedPreviewSizes = cameraParams.getSupportedPreviewSizes();
        for (Camera.Size size : supportedPreviewSizes) {
            if (develop == null) develop = size;
            // Fallback size, replaced only by a size larger in both dimensions.
            if (develop.width < size.width && develop.height < size.height) develop = size;
            if(size.width >= h && size.height >= w){
                float sw = (float) size.width / (float) h ;
                float sh = (float) size.height / (float) w;
                float ratio = Math.min(sw, sh);
                if (ratio < 1f) {
                    continue;
                }
                // Keeps the sizes with the smallest overshoot factor and collects ties.
                if (ratio < minRatio) {
                    minRatio = ratio;
                    candidates.clear();
                    candidates.add(size);
                } else if (ratio == minRatio) {
                    candidates.add(size);
                }
            }

        }

        // Among tied candidates the smallest area wins.
        for (Camera.Size size : candidates) {
            float local = size.width * size.height;
            if (local < minDiff) {
                minDiff = local;
                model = size;
            }
        }
        // With no candidate, model is still the preferred video size, or develop when that is
        // null.
        if (model == null) {
            model = develop;
        }
        cameraParams.setPreviewSize(model.width, model.height);
        previewWidth = model.width;
        previewHeight = model.height;

        Logger.getDefaultLogger().d("Preview size: final " + model.width + "," + model.height);
        // Public and read by getAspect.
        chosenSize = model;
    }

    /**
     * Passes the size set by choosePreviewSize and the CameraInfo filled in the last openCam.
     */
    @Override
    @RequiresApi(api = 21)
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (onFrameCallBack != null) {
            onFrameCallBack.onFrameBack(data, previewWidth, previewHeight, info);
        }
    }
}
