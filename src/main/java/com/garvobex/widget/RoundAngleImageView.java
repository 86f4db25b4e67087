package com.garvobex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixronix.echo.R;

/**
 * ImageView with rounded corners. The corner radii are roundWidth (horizontal) and roundHeight
 * (vertical), from the layout's RoundAngleImageView attributes or the setters; a radius of half
 * the view's size gives a circle or an ellipse. While useRoundCorner is false (AppInitializer
 * turns it off on old devices) the image is drawn square.
 */
public class RoundAngleImageView extends ImageView {

    /** Shared by every instance. */
    public static boolean useRoundCorner = true;

    /** Radius used when the layout gives none, in dp. */
    private static final int DEFAULT_RADIUS_DP = 5;

    private int roundWidth;
    private int roundHeight;
    private Paint clearPaint;
    private Paint layerPaint;

    public RoundAngleImageView(Context context) {
        super(context);
        init(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        int defaultRadius = (int) (DEFAULT_RADIUS_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        roundWidth = defaultRadius;
        roundHeight = defaultRadius;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView);
            roundWidth = a.getDimensionPixelSize(R.styleable.RoundAngleImageView_raiv_roundWidth, roundWidth);
            roundHeight = a.getDimensionPixelSize(R.styleable.RoundAngleImageView_raiv_roundHeight, roundHeight);
            a.recycle();
        }
        clearPaint = new Paint();
        clearPaint.setColor(0xFFFFFFFF);
        clearPaint.setAntiAlias(true);
        // DST_OUT clears the destination wherever a corner path is drawn.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        layerPaint = new Paint();
        layerPaint.setXfermode(null);
    }

    public int getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(int roundWidth) {
        this.roundWidth = roundWidth;
        invalidate();
    }

    public int getRoundHeight() {
        return roundHeight;
    }

    public void setRoundHeight(int roundHeight) {
        this.roundHeight = roundHeight;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (!useRoundCorner || width <= 0 || height <= 0 || (roundWidth <= 0 && roundHeight <= 0)) {
            super.draw(canvas);
            return;
        }
        // The view is drawn into its own bitmap so the corner cut-outs clear only its pixels.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas layer = new Canvas(bitmap);
        super.draw(layer);
        int rw = Math.min(roundWidth, width / 2);
        int rh = Math.min(roundHeight, height / 2);
        drawCorner(layer, 0, 0, rw, rh, 180);
        drawCorner(layer, width - 2 * rw, 0, rw, rh, 270);
        drawCorner(layer, width - 2 * rw, height - 2 * rh, rw, rh, 0);
        drawCorner(layer, 0, height - 2 * rh, rw, rh, 90);
        canvas.drawBitmap(bitmap, 0, 0, layerPaint);
        bitmap.recycle();
    }

    /**
     * Clears the area between a corner of the view and the quarter ellipse with radii rw, rh. The
     * ellipse's box starts at (left, top); startAngle picks the quarter (180 top left, 270 top
     * right, 0 bottom right, 90 bottom left).
     */
    private void drawCorner(Canvas canvas, int left, int top, int rw, int rh, int startAngle) {
        RectF oval = new RectF(left, top, left + 2 * rw, top + 2 * rh);
        float cornerX = startAngle == 180 || startAngle == 90 ? oval.left : oval.right;
        float cornerY = startAngle == 180 || startAngle == 270 ? oval.top : oval.bottom;
        Path path = new Path();
        path.moveTo(cornerX, cornerY);
        path.arcTo(oval, startAngle, 90);
        path.close();
        canvas.drawPath(path, clearPaint);
    }
}
