package com.garvobex.widget.pullloadview;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The ghost's head while it is pulled: two circles (head and body top) joined by a neck that
 * narrows towards the point between them. The neck is drawn only while the circles are apart by
 * at most maxDistance; beyond that, or in alternate mode, the two circles stand alone.
 */
public class GhostHead {

    private float startX;
    private float startY;
    private float startR;
    private float endX;
    private float endY;
    private float endR;
    private float maxDistance = Float.MAX_VALUE;
    private boolean alternate;
    private final GhostBody neck = new GhostBody();

    public void setAlternate(boolean alternate) {
        this.alternate = alternate;
    }

    public void setMaxDistance(float maxDistance) {
        this.maxDistance = maxDistance;
    }

    public void setStartCircle(float x, float y, float radius) {
        startX = x;
        startY = y;
        startR = radius;
    }

    public void setEndCircle(float x, float y, float radius) {
        endX = x;
        endY = y;
        endR = radius;
    }

    public void draw(Canvas canvas, Paint paint) {
        canvas.drawCircle(startX, startY, startR, paint);
        canvas.drawCircle(endX, endY, endR, paint);
        if (alternate || startR <= 0 || endR <= 0) {
            return;
        }
        float dx = endX - startX;
        float dy = endY - startY;
        float distance = (float) Math.sqrt(dx * dx + dy * dy);
        // Overlapping circles need no neck; circles too far apart lose it.
        if (distance <= startR + endR || distance > maxDistance) {
            return;
        }
        float[][] p = BezierUtils.computeCurvePoints(startX, startY, startR, endX, endY, endR);
        neck.setPoints(p[0][0], p[0][1], p[1][0], p[1][1], p[2][0], p[2][1], p[3][0], p[3][1]);
        neck.draw(canvas, paint);
    }
}
