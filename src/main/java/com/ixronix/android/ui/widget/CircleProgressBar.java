/*
 * Draws a determinate round progress indicator: the constructor gives both paints the same 2 dp
 * stroke, and onDraw fits the largest square inside the padding, centres it, draws the faint full
 * ring and then the coloured arc clockwise from the top. setProgressColor recolours only the arc
 * and redraws.
 */
package com.ixronix.android.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/**
 * Round progress: a faint ring with an arc over it from twelve o'clock, as long as progress / max.
 */
public class CircleProgressBar extends ProgressBar {

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Determinate mode, since onDraw reads progress and max rather than animating.
        setIndeterminate(false);
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(stroke);
        mRingPaint.setColor(0x33ffffff);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(stroke);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setColor(0xff6ed56c);
    }

    public void setProgressColor(int color) {
        mArcPaint.setColor(color);
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float half = mArcPaint.getStrokeWidth() / 2;
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(w, h);
        float left = getPaddingLeft() + (w - size) / 2;
        float top = getPaddingTop() + (h - size) / 2;
        // Insetting by half the stroke keeps the whole stroke inside the square; ring and arc
        // share this oval and stroke width, so they line up exactly.
        mOval.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawOval(mOval, mRingPaint);
        int max = getMax();
        int progress = getProgress();
        if (max > 0 && progress > 0) {
            // -90 degrees is twelve o'clock; progress 30 of max 120 sweeps 360 * 30 / 120 = 90
            // degrees. Progress above max is capped at a full circle, and the max > 0 check above
            // avoids dividing by zero.
            canvas.drawArc(mOval, -90, 360f * Math.min(progress, max) / max, false, mArcPaint);
        }
    }
}
