/*
 * Rounds each of an ImageView's four corners with its own radius by erasing the image pixels
 * outside each corner arc. Radii come from the corner_radius styleable at construction or from the
 * setters. The erase path is rebuilt when the size changes and after each setter, using the
 * current width and height. onDraw draws the image into an offscreen layer, paints the path over
 * it in CLEAR mode, and composites the result, so whatever lies behind the view shows through the
 * erased corners.
 */
package com.ixronix.echo.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.ixronix.echo.R;

public class CornerImageView extends ImageView {
    private static final int defaultRadius = 0;
    private Paint clearPaint;
    private Path clipPath;
    private int leftTopRadius;
    private int rightTopRadius;
    private int rightBottomRadius;
    private int leftBottomRadius;
    /**
     * buildPathLegacy reuses this for every arc, so no RectF is allocated per corner.
     */
    private RectF arcRect = new RectF();

    public CornerImageView(Context context) {
        super(context);
        initPaint();
        readAttributes(context, null);
    }

    public CornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
        readAttributes(context, attrs);
    }

    public CornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
        readAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CornerImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
        readAttributes(context, attrs);
    }

    private void initPaint() {
        clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clipPath = new Path();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // radius sets all four corners. A per-corner attribute overrides its corner only when
        // getIndex returns it after radius, because later entries overwrite earlier ones.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.corner_radius);
        int count = typedArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case R.styleable.corner_radius_radius:
                    leftTopRadius = typedArray.getDimensionPixelSize(attr, defaultRadius);
                    rightTopRadius = leftTopRadius;
                    rightBottomRadius = leftTopRadius;
                    leftBottomRadius = leftTopRadius;
                    break;
                case R.styleable.corner_radius_bottom_left:
                    leftBottomRadius = typedArray.getDimensionPixelSize(attr, defaultRadius);
                    break;
                case R.styleable.corner_radius_top_left:
                    leftTopRadius = typedArray.getDimensionPixelSize(attr, defaultRadius);
                    break;
                case R.styleable.corner_radius_bottom_right:
                    rightBottomRadius = typedArray.getDimensionPixelSize(attr, defaultRadius);
                    break;
                case R.styleable.corner_radius_top_right:
                    rightTopRadius = typedArray.getDimensionPixelSize(attr, defaultRadius);
                    break;
                default:
                    break;
            }
        }
        typedArray.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Width and height are first known here, so this replaces any path that setters built
        // before layout with size 0.
        rebuildPath(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The layer limits CLEAR to this view's image pixels and leaves alone what was already
        // drawn beneath on the canvas.
        int layerId = canvas.saveLayer(0f, 0f, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        // clearPaint turns the pixels it covers transparent, so the corner regions in clipPath
        // become see-through.
        canvas.drawPath(clipPath, clearPaint);
        canvas.restoreToCount(layerId);
    }


    public int getLeftTopRadius() {
        return leftTopRadius;
    }

    public void setRadii(int leftTopRadius, int rightTopRadius, int rightBottomRadius, int leftBottomRadius) {
        this.leftTopRadius = leftTopRadius;
        this.rightTopRadius = rightTopRadius;
        this.rightBottomRadius = rightBottomRadius;
        this.leftBottomRadius = leftBottomRadius;
        // refreshPath reads getWidth and getHeight, which are 0 before layout; onSizeChanged later
        // rebuilds the path with the real size.
        refreshPath();
        invalidate();
    }

    public void setLeftTopRadius(int leftTopRadius) {
        this.leftTopRadius = leftTopRadius;
        refreshPath();
        invalidate();
    }

    public int getRightTopRadius() {
        return rightTopRadius;
    }

    public void setRightTopRadius(int rightTopRadius) {
        this.rightTopRadius = rightTopRadius;
        refreshPath();
        invalidate();
    }

    public int getRightBottomRadius() {
        return rightBottomRadius;
    }

    public void setRightBottomRadius(int rightBottomRadius) {
        this.rightBottomRadius = rightBottomRadius;
        refreshPath();
        invalidate();
    }

    public int getLeftBottomRadius() {
        return leftBottomRadius;
    }

    public void setLeftBottomRadius(int leftBottomRadius) {
        this.leftBottomRadius = leftBottomRadius;
        refreshPath();
        invalidate();
    }

    private void refreshPath() {
        int width = getWidth();
        int height = getHeight();
        rebuildPath(width, height);
    }

    private void rebuildPath(int width, int height) {
        buildCornerPath(clipPath, width, height, leftTopRadius, rightTopRadius, rightBottomRadius, leftBottomRadius);
    }

    private Path buildCornerPath(Path path, int width, int height,
                                 int leftTopRadius,
                                 int rightTopRadius,
                                 int rightBottomRadius,
                                 int leftBottomRadius
    ) {
        // The arcTo overload that takes float coordinates needs API 21. Older versions pass a
        // reused RectF instead and get the same path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return buildPathApi21(path, width, height, leftTopRadius, rightTopRadius, rightBottomRadius, leftBottomRadius);
        } else {
            return buildPathLegacy(path, width, height, leftTopRadius, rightTopRadius, rightBottomRadius, leftBottomRadius);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private Path buildPathApi21(Path path, int width, int height,
                                int leftTopRadius,
                                int rightTopRadius,
                                int rightBottomRadius,
                                int leftBottomRadius) {
        // For each corner, three lines run from one edge to the corner and on to the other edge,
        // forming a triangle. arcTo with forceMoveTo true then starts a new contour that traces
        // the quarter circle between the same two points. The two contours wind in opposite
        // directions, so under the default winding fill only the area between the corner and the
        // arc is filled. Example: radius 10 at top-left gives triangle (10,0),(0,0),(0,10) and an
        // arc on the oval 0..20 from 180 to 270 degrees. A radius of 0 leaves that corner empty.
        path.reset();
        path.moveTo(leftTopRadius, 0);
        path.rLineTo(-leftTopRadius, 0);
        path.rLineTo(0, leftTopRadius);
        path.arcTo(0, 0, 2 * leftTopRadius, 2 * leftTopRadius, 180, 90, true);

        // Top-right: the arc runs from 270 to 360 degrees on the oval in the top-right 2r square.
        path.moveTo(width, rightTopRadius);
        path.rLineTo(0, -rightTopRadius);
        path.rLineTo(-rightTopRadius, 0);
        path.arcTo(width - 2 * rightTopRadius, 0, width, 2 * rightTopRadius, 270, 90, true);

        // Bottom-right: the lines run along the bottom edge to the corner and up the right edge,
        // and the arc sweeps from 0 to 90 degrees.
        path.moveTo(width - rightBottomRadius, height);
        path.rLineTo(rightBottomRadius, 0);
        path.rLineTo(0, -rightBottomRadius);
        path.arcTo(width - 2 * rightBottomRadius,
                height - 2 * rightBottomRadius,
                width, height,
                0, 90, true);

        // Bottom-left: the arc sweeps from 90 to 180 degrees on the oval in the bottom-left 2r
        // square.
        path.moveTo(0, height - leftBottomRadius);

        path.rLineTo(0, leftBottomRadius);
        path.rLineTo(leftBottomRadius, 0);
        path.arcTo(0, height - 2 * leftBottomRadius,
                2 * leftBottomRadius, height,
                90, 90, true);
        return path;
    }

    private Path buildPathLegacy(Path path, int width, int height,
                                 int leftTopRadius,
                                 int rightTopRadius,
                                 int rightBottomRadius,
                                 int leftBottomRadius) {
        // Builds the same contours as buildPathApi21, passing each oval through arcRect.
        path.reset();
        path.moveTo(leftTopRadius, 0);
        path.rLineTo(-leftTopRadius, 0);
        path.rLineTo(0, leftTopRadius);
        arcRect.set(0, 0, 2 * leftTopRadius, 2 * leftTopRadius);
        path.arcTo(arcRect, 180, 90, true);

        path.moveTo(width, rightTopRadius);
        path.rLineTo(0, -rightTopRadius);
        path.rLineTo(-rightTopRadius, 0);
        arcRect.set(width - 2 * rightTopRadius, 0, width, 2 * rightTopRadius);
        path.arcTo(arcRect, 270, 90, true);

        path.moveTo(width - rightBottomRadius, height);
        path.rLineTo(rightBottomRadius, 0);
        path.rLineTo(0, -rightBottomRadius);
        arcRect.set(width - 2 * rightBottomRadius,
                height - 2 * rightBottomRadius,
                width, height);
        path.arcTo(arcRect, 0, 90, true);

        path.moveTo(0, height - leftBottomRadius);

        path.rLineTo(0, leftBottomRadius);
        path.rLineTo(leftBottomRadius, 0);
        arcRect.set(0, height - 2 * leftBottomRadius,
                2 * leftBottomRadius, height);
        path.arcTo(arcRect, 90, 90, true);

        return path;
    }

    private static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }
}
