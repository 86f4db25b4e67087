package com.duanqu.struct.recorder;

/**
 * Camera settings applied together by the camera proxy: exposure and zoom as ratios of the
 * device's range (0..1), a focus mode (0 continuous video, 1 auto) and a flash mode name.
 * The defaults are the middle exposure, no zoom, continuous focus and flash off.
 */
public class CameraParam {
    private float exposureCompensationRatio = 0.5f;
    private float zoomRatio = 0f;
    private int focusMode = 0;
    private String flashType = FlashType.OFF.toString();

    public float getExposureCompensationRatio() {
        return exposureCompensationRatio;
    }

    public float getZoomRatio() {
        return zoomRatio;
    }

    public int getFocusMode() {
        return focusMode;
    }

    public String getFlashType() {
        return flashType;
    }
}
