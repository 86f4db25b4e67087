/*
 * Uses the same bar geometry as RectWaveDrawer, but paints each bar as a rounded rectangle. Both
 * corner radii default to 8 pixels and can be set together or separately.
 */
package com.ixronix.echo.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class RoundRectWaveDrawer extends RectWaveDrawer {


    private static final float DEFAULT_RADIUS = 8;
    private float radiusX = DEFAULT_RADIUS;
    private float radiusY = DEFAULT_RADIUS;


    public RoundRectWaveDrawer() {
        super();
    }

    public RoundRectWaveDrawer(int count) {
        super(count);
    }


    public float getRadiusX() {
        return radiusX;
    }


    public void setRadius(float radiusX, float radiusY) {
        setRadiusX(radiusX);
        setRadiusY(radiusY);
    }


    public void setRadiusX(float radiusX) {
        this.radiusX = radiusX;
    }

    public float getRadiusY() {
        return radiusY;
    }


    public void setRadiusY(float radiusY) {
        this.radiusY = radiusY;
    }

    @Override
    public void drawWave(Canvas canvas, Paint paint) {
        // The parent's array is private, so the bars come through getRects. These are the same
        // objects that onWaveProgress last updated.
        RectF[] rects = getRects();
        for (RectF rect : rects) {
            canvas.drawRoundRect(rect, radiusX, radiusY, paint);
        }
    }
}
