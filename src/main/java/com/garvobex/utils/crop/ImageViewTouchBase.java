package com.garvobex.utils.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows a bitmap through its own matrix: a base matrix fits the bitmap into the
 * view (centred, never enlarged beyond 3x), and a second matrix holds the user's zoom and pan on
 * top of it.
 */
public class ImageViewTouchBase extends ImageView {

    private static final float MAX_FIT_SCALE = 3f;

    protected final Matrix baseMatrix = new Matrix();
    protected final Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private final float[] matrixValues = new float[9];

    protected Bitmap bitmap;

    public ImageViewTouchBase(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Shows the bitmap fitted into the view; resetZoom also drops the user's zoom and pan.
     */
    public void setBitmap(Bitmap bitmap, boolean resetZoom) {
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
        if (getWidth() > 0) {
            fitBase();
        } else {
            baseMatrix.reset();
        }
        if (resetZoom) {
            suppMatrix.reset();
        }
        setImageMatrix(getDisplayMatrix());
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        setBitmap(bm, true);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (bitmap != null && changed) {
            fitBase();
            setImageMatrix(getDisplayMatrix());
        }
    }

    private void fitBase() {
        baseMatrix.reset();
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float scale = Math.min(Math.min(viewWidth / w, viewHeight / h), MAX_FIT_SCALE);
        baseMatrix.postScale(scale, scale);
        baseMatrix.postTranslate((viewWidth - w * scale) / 2f, (viewHeight - h * scale) / 2f);
    }

    protected Matrix getDisplayMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    /** The user's zoom: 1 when the bitmap is shown as fitted. */
    public float getScale() {
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * Moves the bitmap so that it is centred along the given axes when smaller than the view, or
     * fills the view without a gap at an edge when larger.
     */
    public void center(boolean horizontal, boolean vertical) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        getDisplayMatrix().mapRect(rect);
        float dx = 0;
        float dy = 0;
        if (vertical) {
            int viewHeight = getHeight();
            if (rect.height() < viewHeight) {
                dy = (viewHeight - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < viewHeight) {
                dy = viewHeight - rect.bottom;
            }
        }
        if (horizontal) {
            int viewWidth = getWidth();
            if (rect.width() < viewWidth) {
                dx = (viewWidth - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < viewWidth) {
                dx = viewWidth - rect.right;
            }
        }
        suppMatrix.postTranslate(dx, dy);
        setImageMatrix(getDisplayMatrix());
    }

    /** Removes the bitmap from the view (the caller recycles it). */
    public void clear() {
        bitmap = null;
        super.setImageBitmap(null);
    }
}
