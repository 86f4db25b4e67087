/*
 * Stand-in for com.cjt2325.cameralibrary.JCameraView of the CJT camera library, which no registry
 * serves: the view that previews the camera and takes a photo or records a short video. The app
 * calls its resume/pause/destroy under their ProGuard names b(), c() and f(). This build has no
 * camera engine of the library: on resume the view reports through the error listener that the
 * camera can't be used, and it takes nothing.
 */
package com.cjt2325.cameralibrary;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cjt2325.cameralibrary.a.b_2;
import com.cjt2325.cameralibrary.a.c_2;

public class JCameraView extends FrameLayout {
    private String saveVideoPath;
    private b_2 errorListener;
    private c_2 cameraListener;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setSaveVideoPath(String path) {
        this.saveVideoPath = path;
    }

    public void setErrorListener(b_2 errorListener) {
        this.errorListener = errorListener;
    }

    public void setJCameraLisenter(c_2 listener) {
        this.cameraListener = listener;
    }

    /** Resume: the camera would start previewing; there is none here, so the error listener hears it. */
    public void b() {
        if (errorListener != null) {
            errorListener.a();
        }
    }

    /** Pause: nothing is previewing. */
    public void c() {
    }

    /** Destroy: nothing to release. */
    public void f() {
        cameraListener = null;
        errorListener = null;
    }
}
