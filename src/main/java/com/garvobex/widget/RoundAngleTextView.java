/*
 * A text view whose selected corners are cut round. draw renders the whole view into an offscreen
 * bitmap. For each corner set in the flag mask, it then paints the area outside an elliptical arc
 * with a DST_OUT paint, which erases those pixels to transparent, and finally copies the bitmap
 * onto the real canvas. The corner radii are separate horizontal and vertical extents, so unequal
 * values give elliptical corners.
 */
package com.garvobex.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.ixronix.android.app.AppConfig;
import com.ixronix.widget.BaseTextView;

/**
 * 部分圆角 TextView
 */
public class RoundAngleTextView extends BaseTextView {
    private Paint clearPaint;
    private Paint layerPaint;
    /**
     * Bit mask of corners to round; the default 0x0f sets all four corner bits.
     */
    int roundFlag = 0x0f;
    /**
     * Horizontal and vertical corner radii in pixels, defaulting to 0.8 of the configured screen
     * height.
     */
    private int roundWidth = (int) (AppConfig.screenHeight * 0.8);
    private int roundHeight = (int) (AppConfig.screenHeight * 0.8);

    public static final int ROUND_TOP_LEFT = 0x01;
    public static final int ROUND_TOP_RIGHT = 0x02;
    public static final int ROUND_BOTTOM_LEFT = 0x04;
    public static final int ROUND_BOTTOM_RIGHT = 0x08;


    public RoundAngleTextView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public RoundAngleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public RoundAngleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    /**
     * 圆角的flag，eg:ROUND_TOP_LEFT|ROUND_TOP_RIGHT
     *
     * @param roundFlag
     */
    public void setRoundFlag(int roundFlag) {
        this.roundFlag = roundFlag;
    }

    public int getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(int roundWidth) {
        // A new radius takes effect on the next draw; this setter does not request one.
        this.roundWidth = roundWidth;
    }

    public int getRoundHeight() {
        return roundHeight;
    }

    public void setRoundHeight(int roundHeight) {
        this.roundHeight = roundHeight;
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Only the context-only constructor passes null attrs, and only then are the radii scaled
        // by density; the int fields truncate the result, e.g. 8 times density 2.5 gives 20.
        if (attrs == null) {
            final float density = context.getResources().getDisplayMetrics().density;
            roundWidth *= density;
            roundHeight *= density;
        }
        clearPaint = new Paint();
        clearPaint.setColor(0xFFFFFFFF);
        clearPaint.setAntiAlias(true);
        // DST_OUT keeps the destination only where the source is transparent, so the opaque shapes
        // drawn with this paint punch holes in the text bitmap.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        layerPaint = new Paint();
        layerPaint.setXfermode(null);
    }

    @Override
    public void draw(Canvas canvas) {
        // A zero width or height draws nothing at all, since a bitmap cannot be created with a
        // zero dimension.
        if (getWidth() > 0 && getHeight() > 0) {

            // A new bitmap the size of the view is allocated on every draw and recycled once it
            // has been copied to the canvas.
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvasBk = new Canvas(bitmap);
            super.draw(canvasBk);
            if ((roundFlag & ROUND_TOP_LEFT) == ROUND_TOP_LEFT) {
                drawTopLeftCorner(canvasBk);
            }
            if ((roundFlag & ROUND_TOP_RIGHT) == ROUND_TOP_RIGHT) {
                drawTopRightCorner(canvasBk);
            }

            if ((roundFlag & ROUND_BOTTOM_LEFT) == ROUND_BOTTOM_LEFT) {
                drawBottomLeftCorner(canvasBk);
            }
            if ((roundFlag & ROUND_BOTTOM_RIGHT) == ROUND_BOTTOM_RIGHT) {
                drawBottomRightCorner(canvasBk);
            }
            canvas.drawBitmap(bitmap, 0, 0, layerPaint);
            bitmap.recycle();
        }
    }

    private void drawTopLeftCorner(Canvas canvas) {
        // The path runs from the left edge at the vertical radius into the corner, then along the
        // top to the horizontal radius. It comes back along a quarter of the ellipse whose box is
        // twice the radii; e.g. radii 10 outline the corner area outside a circle of radius 10
        // centered at (10, 10).
        Path path = new Path();
        path.moveTo(0, roundHeight);
        path.lineTo(0, 0);
        path.lineTo(roundWidth, 0);
        path.arcTo(new RectF(0, 0, roundWidth * 2, roundHeight * 2), -90, -90);
        path.close();
        canvas.drawPath(path, clearPaint);
    }

    private void drawBottomLeftCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, getHeight() - roundHeight);
        path.lineTo(0, getHeight());
        path.lineTo(roundWidth, getHeight());
        final int left = 0;
        path.arcTo(new RectF(left, getHeight() - roundHeight * 2, left + roundWidth * 2, getHeight()), 90, 90);
        path.close();
        canvas.drawPath(path, clearPaint);
    }

    private void drawBottomRightCorner(Canvas canvas) {
        // The same shape mirrored into the bottom-right corner: the arc sweeps from 0 to 90
        // degrees around the ellipse whose box ends at the view's bottom-right.
        Path path = new Path();
        path.moveTo(getWidth() - roundWidth, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth(), getHeight() - roundHeight);
        path.arcTo(new RectF(getWidth() - roundWidth * 2, getHeight() - roundHeight * 2, getWidth(), getHeight()), 0, 90);
        path.close();
        canvas.drawPath(path, clearPaint);
    }

    private void drawTopRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth(), roundHeight);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth() - roundWidth, 0);
        final int top = 0;
        path.arcTo(new RectF(getWidth() - roundWidth * 2, top, getWidth(), top + roundHeight * 2), -90, 90);
        path.close();
        canvas.drawPath(path, clearPaint);
    }
}
