package com.garvobex.utils.crop;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.View;

/**
 * The crop frame drawn over a CropImageView. The frame is kept in bitmap coordinates (cropRect)
 * and mapped to the screen through the view's image matrix; outside the frame the image is
 * dimmed. A focused frame can be moved by dragging inside it and resized by dragging near an
 * edge; with a fixed aspect ratio both sides change together.
 */
public class HighlightView {

    public static final int GROW_NONE = 0;
    public static final int GROW_LEFT = 1;
    public static final int GROW_RIGHT = 1 << 1;
    public static final int GROW_TOP = 1 << 2;
    public static final int GROW_BOTTOM = 1 << 3;
    public static final int MOVE = 1 << 5;

    /** Distance in pixels within which a touch grabs an edge. */
    private static final float EDGE_SLOP = 40f;
    /** Smallest frame side in screen pixels. */
    private static final float MIN_SIZE = 50f;

    private final View context;
    private Matrix matrix;
    private Rect imageRect;
    private RectF cropRect;
    private Rect drawRect;
    private boolean circle;
    private boolean maintainAspectRatio;
    private float aspectRatio;
    private boolean focused;

    private final Paint dimPaint = new Paint();
    private final Paint focusDimPaint = new Paint();
    private final Paint outlinePaint = new Paint();

    public HighlightView(View context) {
        this.context = context;
        dimPaint.setARGB(125, 50, 50, 50);
        focusDimPaint.setARGB(125, 50, 50, 50);
        outlinePaint.setStrokeWidth(3f);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setAntiAlias(true);
    }

    /**
     * @param matrix     the image matrix of the view (bitmap to screen)
     * @param imageRect  the bitmap bounds, which the frame never leaves
     * @param cropRect   the initial frame in bitmap coordinates
     * @param circle     draw the frame as a circle
     * @param maintainAspectRatio keep the frame's width/height ratio when resizing
     */
    public void setup(Matrix matrix, Rect imageRect, RectF cropRect, boolean circle, boolean maintainAspectRatio) {
        this.matrix = new Matrix(matrix);
        this.imageRect = new Rect(imageRect);
        this.cropRect = new RectF(cropRect);
        this.circle = circle;
        this.maintainAspectRatio = circle || maintainAspectRatio;
        this.aspectRatio = cropRect.width() / cropRect.height();
        this.drawRect = computeLayout();
    }

    public void setFocus(boolean focused) {
        this.focused = focused;
    }

    public boolean hasFocus() {
        return focused;
    }

    /** The frame in bitmap pixels. */
    public Rect getCropRect() {
        return new Rect((int) cropRect.left, (int) cropRect.top, (int) cropRect.right, (int) cropRect.bottom);
    }

    /** Follows a change of the view's image matrix. */
    public void setMatrix(Matrix matrix) {
        this.matrix = new Matrix(matrix);
        drawRect = computeLayout();
    }

    private Rect computeLayout() {
        RectF r = new RectF(cropRect);
        matrix.mapRect(r);
        return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
    }

    public void draw(Canvas canvas) {
        canvas.save();
        Path path = new Path();
        if (circle) {
            path.addCircle(drawRect.exactCenterX(), drawRect.exactCenterY(), drawRect.width() / 2f, Path.Direction.CW);
        } else {
            path.addRect(new RectF(drawRect), Path.Direction.CW);
        }
        outlinePaint.setColor(focused ? 0xFFFF8A00 : Color.WHITE);
        Rect viewRect = new Rect();
        context.getDrawingRect(viewRect);
        canvas.clipPath(path, Region.Op.DIFFERENCE);
        canvas.drawRect(viewRect, focused ? focusDimPaint : dimPaint);
        canvas.restore();
        canvas.drawPath(path, outlinePaint);
    }

    /** Which part of the frame a touch at (x, y) grabs: GROW_* edges, MOVE, or GROW_NONE. */
    public int getHit(float x, float y) {
        Rect r = drawRect;
        boolean verticalCheck = y >= r.top - EDGE_SLOP && y < r.bottom + EDGE_SLOP;
        boolean horizontalCheck = x >= r.left - EDGE_SLOP && x < r.right + EDGE_SLOP;
        int edge = GROW_NONE;
        if (Math.abs(r.left - x) < EDGE_SLOP && verticalCheck) edge |= GROW_LEFT;
        if (Math.abs(r.right - x) < EDGE_SLOP && verticalCheck) edge |= GROW_RIGHT;
        if (Math.abs(r.top - y) < EDGE_SLOP && horizontalCheck) edge |= GROW_TOP;
        if (Math.abs(r.bottom - y) < EDGE_SLOP && horizontalCheck) edge |= GROW_BOTTOM;
        if (edge == GROW_NONE && r.contains((int) x, (int) y)) {
            edge = MOVE;
        }
        return edge;
    }

    /** Applies a drag of (dx, dy) screen pixels to the part grabbed in getHit. */
    public void handleMotion(int edge, float dx, float dy) {
        if (edge == GROW_NONE) {
            return;
        }
        float scale = cropRect.width() / Math.max(1, drawRect.width());
        if (edge == MOVE) {
            moveBy(dx * scale, dy * scale);
            return;
        }
        if ((edge & (GROW_LEFT | GROW_RIGHT)) == 0) dx = 0;
        if ((edge & (GROW_TOP | GROW_BOTTOM)) == 0) dy = 0;
        float xDelta = dx * scale * ((edge & GROW_LEFT) != 0 ? -1 : 1);
        float yDelta = dy * scale * ((edge & GROW_TOP) != 0 ? -1 : 1);
        growBy(xDelta, yDelta);
    }

    private void moveBy(float dx, float dy) {
        cropRect.offset(dx, dy);
        cropRect.offset(Math.max(0, imageRect.left - cropRect.left), Math.max(0, imageRect.top - cropRect.top));
        cropRect.offset(Math.min(0, imageRect.right - cropRect.right), Math.min(0, imageRect.bottom - cropRect.bottom));
        drawRect = computeLayout();
        context.invalidate();
    }

    /** Grows (or shrinks) the frame symmetrically by dx horizontally and dy vertically. */
    private void growBy(float dx, float dy) {
        if (maintainAspectRatio) {
            if (dx != 0) {
                dy = dx / aspectRatio;
            } else if (dy != 0) {
                dx = dy * aspectRatio;
            }
        }
        RectF r = new RectF(cropRect);
        if (dx > 0 && r.width() + 2 * dx > imageRect.width()) {
            dx = (imageRect.width() - r.width()) / 2f;
            if (maintainAspectRatio) dy = dx / aspectRatio;
        }
        if (dy > 0 && r.height() + 2 * dy > imageRect.height()) {
            dy = (imageRect.height() - r.height()) / 2f;
            if (maintainAspectRatio) dx = dy * aspectRatio;
        }
        r.inset(-dx, -dy);
        float minSize = MIN_SIZE * cropRect.width() / Math.max(1, drawRect.width());
        if (r.width() < minSize || r.height() < minSize) {
            return;
        }
        if (r.left < imageRect.left) r.offset(imageRect.left - r.left, 0);
        else if (r.right > imageRect.right) r.offset(-(r.right - imageRect.right), 0);
        if (r.top < imageRect.top) r.offset(0, imageRect.top - r.top);
        else if (r.bottom > imageRect.bottom) r.offset(0, -(r.bottom - imageRect.bottom));
        cropRect.set(r);
        drawRect = computeLayout();
        context.invalidate();
    }
}
