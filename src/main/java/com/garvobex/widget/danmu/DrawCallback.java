package com.garvobex.widget.danmu;

import android.graphics.Canvas;

/**
 * How a DanmuManager gets a canvas from a surface-backed view: lockCanvas returns the canvas to
 * draw a frame on (or the given one when none can be locked), unlockCanvas draws the frame and
 * posts it.
 */
public interface DrawCallback {

    Canvas lockCanvas(Canvas canvas);

    void unlockCanvas(Canvas canvas);
}
