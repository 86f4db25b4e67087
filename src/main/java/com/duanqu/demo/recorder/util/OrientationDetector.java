/*
 * Caches the latest device rotation angle from OrientationEventListener and pings an optional
 * listener, which reads the angle back through getOrientation.
 */
package com.duanqu.demo.recorder.util;

import android.content.Context;
import android.view.OrientationEventListener;

public class OrientationDetector  extends OrientationEventListener {

    private OrientationChangedListener listener;

    public void setOrientationChangedListener(OrientationChangedListener listener) {
        this.listener = listener;
    }

    public interface OrientationChangedListener {
        void onOrientationChanged();
    }

    public OrientationDetector(Context context) {
        super(context);
    }

    int Orientation;
    @Override
    public void onOrientationChanged(int i) {
        // Stored before notifying, since the callback passes no value; it may be
        // ORIENTATION_UNKNOWN (-1).
        Orientation = i;
        if (listener != null)
            listener.onOrientationChanged();
    }
    public int getOrientation(){
        return Orientation;
    }

}
