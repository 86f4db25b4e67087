/*
 * Draws a ring whose arc follows a stored fraction: setProgress clamps and stores it and requests
 * a redraw, onMeasure keeps the view square, and onDraw fits both circles inside the padding on
 * each pass.
 */
package com.ixronix.echo.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ixronix.android.utils.ViewUtils;

/**
 * Round progress ring: a faint full circle with an arc over it from the top, clockwise, as long as
 * the progress (0 to 1).
 */
public class HoloCircularProgressBar extends View {

    private static final int DEFAULT_SIZE_DP = 48;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;

    public HoloCircularProgressBar(Context context) {
        this(context, null);
    }

    public HoloCircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HoloCircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both paints share this width, so the inset onDraw takes from progressPaint fits the
        // background circle too.
        float stroke = ViewUtils.dp2Px(3);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(stroke);
        backgroundPaint.setColor(0x33FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFFFFFFFF);
    }

    /**
     * @param progress 0 to 1; values outside are clamped
     */
    public void setProgress(float progress) {
        // Example: 1.4 becomes 1 and -0.2 becomes 0, keeping the sweep in onDraw within 0 to 360
        // degrees.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = ViewUtils.dp2Px(DEFAULT_SIZE_DP);
        int w = resolveSize(size, widthMeasureSpec);
        int h = resolveSize(size, heightMeasureSpec);
        // With exact specs of 100 by 60 pixels, the view measures 60 by 60.
        int side = Math.min(w, h);
        setMeasuredDimension(side, side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so without this half-stroke inset the ring's outer edge
        // would be clipped.
        float inset = progressPaint.getStrokeWidth() / 2f;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawOval(bounds, backgroundPaint);
        // Starting at -90 degrees puts the arc's start at the top; progress 0.25 sweeps 90
        // degrees, to the right side.
        canvas.drawArc(bounds, -90f, 360f * progress, false, progressPaint);
    }
}
