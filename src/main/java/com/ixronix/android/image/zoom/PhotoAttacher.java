/*
 * Fits an ImageView's drawable centred in its padded area with a base matrix, and keeps the user's
 * zoom and pan in a second matrix applied on top of it. Touches feed a scale detector and a
 * gesture detector, whose callbacks change that user matrix and then call apply(). apply() clamps
 * the user matrix and sets base-then-user as the image matrix. update() re-fits the picture and
 * resets the zoom; it runs on construction and on changed bounds, and needs calling after each new
 * drawable.
 */
package com.ixronix.android.image.zoom;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Lets the user zoom and pan the picture of an ImageView: pinch to zoom (1x to 3x), double tap to
 * switch between 1x and 2x, drag to pan while zoomed. At 1x, or at the picture's edge, sideways
 * drags are left to the parent (a pager). A single tap goes to the OnViewTapListener, a long
 * press to the view's long-click listener.
 */
public class PhotoAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    /**
     * Hears single taps on the view.
     */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    /**
     * Bounds on getScale(), the zoom over the fitted size; MID_SCALE is the double-tap target.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 3f;

    private final ImageView mView;
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mRect = new RectF();
    private final float[] mValues = new float[9];
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private OnViewTapListener mTapListener;
    private boolean mAllowParentIntercept = true;

    public PhotoAttacher(ImageView view) {
        mView = view;
        // setImageMatrix only takes effect with the MATRIX scale type.
        view.setScaleType(ImageView.ScaleType.MATRIX);
        view.setOnTouchListener(this);
        view.addOnLayoutChangeListener(this);
        mScaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // Ignores a pinch that pushes past a bound already reached, such as spreading the
                // fingers at 3x.
                if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
                    // At 2.8 with factor 1.2, the product 3.36 clamps to 3, so the matrix scales
                    // by 3/2.8 about the focus.
                    float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                    mSuppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                    apply();
                }
                return true;
            }
        });
        mGestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mTapListener != null) {
                    mTapListener.onViewTap(mView, e.getX(), e.getY());
                    return true;
                }
                return mView.performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // At 2.5 the target is 1, so the matrix scales by 0.4 about the tapped point.
                float target = scale < MID_SCALE ? MID_SCALE : MIN_SCALE;
                mSuppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                apply();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                mView.performLongClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Pinches also report scrolls, and panning during one would fight the scaling.
                if (mScaleDetector.isInProgress()) {
                    return false;
                }
                // dx and dy are the old position minus the new one, so the picture moves by their
                // negation.
                mSuppMatrix.postTranslate(-dx, -dy);
                apply();
                RectF rect = displayRect();
                // Read after apply() has clamped the picture: dragging right (dx < 0) with its
                // left edge showing, or left with its right edge showing, leaves nothing more to
                // pan that way.
                boolean atEdge = rect == null || getScale() <= MIN_SCALE
                        || (dx < 0 && rect.left >= 0) || (dx > 0 && rect.right <= viewWidth());
                // Only a mostly sideways drag goes to the parent.
                mAllowParentIntercept = atEdge && Math.abs(dx) > Math.abs(dy);
                ViewParent parent = mView.getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(!mAllowParentIntercept);
                }
                return true;
            }
        });
        update();
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mTapListener = listener;
    }

    public float getScale() {
        // 1 means the fitted size, since the base matrix is left out.
        mSuppMatrix.getValues(mValues);
        return (float) Math.sqrt(mValues[Matrix.MSCALE_X] * mValues[Matrix.MSCALE_X]
                + mValues[Matrix.MSKEW_Y] * mValues[Matrix.MSKEW_Y]);
    }

    /**
     * Fits a new picture to the view again, at 1x.
     */
    public void update() {
        Drawable d = mView.getDrawable();
        mBaseMatrix.reset();
        mSuppMatrix.reset();
        float w = viewWidth();
        float h = viewHeight();
        // Before layout, or with a drawable of no intrinsic size, the base matrix stays identity.
        if (d != null && w > 0 && h > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, w, h);
            mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With no drawable, touches pass on unhandled.
        if (mView.getDrawable() == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ViewParent parent = v.getParent();
            if (parent != null) {
                // When zoomed in, the parent may not steal the gesture from its start; onScroll
                // can hand it back later.
                parent.requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
            }
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
        // Only changed bounds re-fit, since update() also drops the user's zoom.
        if (l != ol || t != ot || r != or || b != ob) {
            update();
        }
    }

    private void apply() {
        // Clamps the user matrix itself, so the next gesture starts from the bounded position.
        keepInBounds();
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        mView.setImageMatrix(mDrawMatrix);
    }

    /**
     * Keeps the picture over the view: centred when smaller than it, edge to edge otherwise.
     */
    private void keepInBounds() {
        RectF rect = displayRect();
        if (rect == null) {
            return;
        }
        float dx = 0;
        float dy = 0;
        float w = viewWidth();
        float h = viewHeight();
        // With a view 1000 wide and a picture 600 wide at left 100, dx = 200 - 100 = 100, which
        // centres it; a wider picture is only pulled back to close a gap.
        if (rect.width() <= w) {
            dx = (w - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < w) {
            dx = w - rect.right;
        }
        if (rect.height() <= h) {
            dy = (h - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < h) {
            dy = h - rect.bottom;
        }
        mSuppMatrix.postTranslate(dx, dy);
    }

    private RectF displayRect() {
        Drawable d = mView.getDrawable();
        if (d == null) {
            return null;
        }
        // Works on a copy, so mDrawMatrix is set only in apply(), after clamping.
        Matrix m = new Matrix(mBaseMatrix);
        m.postConcat(mSuppMatrix);
        mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        m.mapRect(mRect);
        // Returns the shared mRect, which the next call overwrites.
        return mRect;
    }

    private float viewWidth() {
        return mView.getWidth() - mView.getPaddingLeft() - mView.getPaddingRight();
    }

    private float viewHeight() {
        return mView.getHeight() - mView.getPaddingTop() - mView.getPaddingBottom();
    }
}
