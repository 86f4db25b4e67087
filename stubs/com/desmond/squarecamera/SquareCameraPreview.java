/*
 * Stand-in for com.desmond.squarecamera.SquareCameraPreview of the SquareCamera library, which no
 * registry serves: the SurfaceView the camera previews on. A tap focuses the camera, once the
 * owner says focusing is ready.
 */
package com.desmond.squarecamera;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

public class SquareCameraPreview extends SurfaceView {
    private Camera mCamera;
    private boolean mIsFocusReady;

    public SquareCameraPreview(Context context) {
        super(context);
    }

    public SquareCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareCameraPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCamera(Camera camera) {
        mCamera = camera;
    }

    public void setIsFocusReady(boolean isFocusReady) {
        mIsFocusReady = isFocusReady;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mIsFocusReady && mCamera != null) {
            try {
                mCamera.autoFocus(null);
            } catch (RuntimeException e) {
                // The camera refuses to focus while it is not previewing.
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
