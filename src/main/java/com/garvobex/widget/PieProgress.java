/*
 * An ImageView that shows progress as a pie chart: a full background disc with a foreground wedge
 * swept clockwise from 12 o'clock by the progress in degrees. The pie is drawn into an offscreen
 * bitmap, sized from the view minus padding, on every size, color or progress change. onDraw
 * centers that bitmap and strokes a white ring around the view. Replacing the bitmap and drawing
 * it both lock on the view, so a recycled bitmap is not drawn mid-update.
 */
package com.garvobex.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.echo.R;

public class PieProgress extends ImageView {
    private static final float STROKE_WIDTH_DP = 4f;
    private static final float RADIUS_RATIO = 0.84f;

    private static final Xfermode CLEAR_XFERMODE = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    private final RectF bounds = new RectF();
    private final RectF arcBounds = new RectF();

    private final Paint foregroundPaint = new Paint();
    private final Paint backgroundPaint = new Paint();
    private final Paint borderPaint = new Paint();
    private final Paint clearPaint = new Paint();

    /**
     * Sweep angle in degrees, drawn starting from the top of the disc.
     */
    private int progress;
    private float padding;
    private int foregroundColor = 0xffffffff;
    private int backgroundColor = 0xff000000;
    /**
     * Offscreen image of the pie, replaced and recycled in updateArcBitmap; it stays null until
     * the first size change gives non-empty bounds.
     */
    private Bitmap progressBitmap;

    public PieProgress(final Context context) {
        this(context, null);
    }

    public PieProgress(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        readStyleAttributes(context.obtainStyledAttributes(attrs, R.styleable.PieProgress));
        final Resources res = context.getResources();
        final float density = res.getDisplayMetrics().density;
        // Padding comes from the configured screen height rather than from the view, and
        // onSizeChanged removes it from each side of the pie bitmap.
        padding = AppConfig.screenHeight / 5;

        foregroundPaint.setColor(foregroundColor);
        foregroundPaint.setAntiAlias(true);

        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setAntiAlias(true);

        clearPaint.setXfermode(CLEAR_XFERMODE);
        clearPaint.setAntiAlias(true);

        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(AppConfig.screenHeight / 10);
    }

    private void readStyleAttributes(final TypedArray attributes) {
        // Styleable index 1 sets the foreground color and index 0 the background color, and absent
        // attributes keep the defaults. The TypedArray is recycled here, so callers must not use
        // it afterwards.
        foregroundColor = attributes.getColor(1, foregroundColor);
        backgroundColor = attributes.getColor(0, backgroundColor);

        attributes.recycle();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        synchronized (this) {
            if (progressBitmap != null) {
                // Centers the bitmap: for a 400-pixel view and a 300-pixel bitmap, it is drawn at
                // offset 50 on each axis.
                canvas.drawBitmap(progressBitmap, getWidth() / 2 - progressBitmap.getWidth() / 2, getHeight() / 2 - progressBitmap.getHeight() / 2, null);
            }
        }
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2 - 1, borderPaint);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        // Example: w = h = 400 with padding 50 gives a 300 by 300 bounds box at the origin, with
        // center 150, radius 150 and inner ring radius 126.
        final float width = w - padding * 2f;
        final float height = h - padding * 2f;
        final float centerX = width / 2;
        final float centerY = height / 2;
        final float radius = Math.min(centerX, centerY);

        bounds.set(0, 0, width, height);
        final float insideRingRadius = radius * RADIUS_RATIO;
        arcBounds.set(
                centerX - insideRingRadius,
                centerY - insideRingRadius,
                centerX + insideRingRadius,
                centerY + insideRingRadius
        );

        // Before the first size change the bounds stay empty, so setters called earlier only store
        // state, and the bitmap is first built here.
        updateArcBitmap();
    }

    public void setForegroundColor(int foregroundColor) {
        this.foregroundColor = foregroundColor;
        foregroundPaint.setColor(foregroundColor);
        updateArcBitmap();
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        backgroundPaint.setColor(backgroundColor);
        updateArcBitmap();
    }

    public void setBackgroundAlpha(int alpha) {
        backgroundPaint.setAlpha(alpha);
        updateArcBitmap();
    }

    /**
     * @param progress The sweep angle in degrees, capped at 360.
     */
    public synchronized void setProgress(final int progress) {
        this.progress = progress;
        if (this.progress > 360) {
            this.progress = 360;
        }
        updateArcBitmap();
    }

    public void resetProgress() {
        this.progress = 0;
        updateArcBitmap();
    }

    /**
     * Redraws {@link #progressBitmap} from the current {@link #bounds} and {@link #progress}.
     */
    private synchronized void updateArcBitmap() {
        if (bounds == null || bounds.width() <= 0 || bounds.height() <= 0) return;
        // The old bitmap is recycled before it is replaced, which is why onDraw reads it only
        // under the same lock.
        if (progressBitmap != null) progressBitmap.recycle();
        progressBitmap = Bitmap.createBitmap((int) bounds.width(), (int) bounds.height(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(progressBitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        // Start angle -90 is 12 o'clock; the background is a full 360-degree disc, and the
        // foreground wedge is drawn over it.
        canvas.drawArc(bounds, -90, 360, true, backgroundPaint);
        // Below 3 degrees, a radius line from the center to the top is drawn so that a tiny
        // progress still shows a mark.
        if (progress < 3) {
            canvas.drawLine(bounds.width() / 2, bounds.height() / 2, bounds.width() / 2, 0, foregroundPaint);
        }
        canvas.drawArc(bounds, -90, progress, true, foregroundPaint);
        // postInvalidate lets this redraw request come from whatever thread changed the progress.
        postInvalidate();
    }
}
