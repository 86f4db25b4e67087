/*
 * Adds crop frames to the fitted image display of its base view. Layout hands each frame the
 * current image matrix, and drawing paints the frames after the image. Touch events route a drag
 * to the one frame grabbed on ACTION_DOWN. While cropImage reports cropping, touch input is
 * blocked.
 */
package com.garvobex.utils.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * The image view of CropImage: shows the source bitmap and the crop frames (highlightViews) over
 * it, and lets the user drag the focused frame.
 */
public class CropImageView extends ImageViewTouchBase {

    /**
     * Frames are drawn and hit-tested in list order; on ACTION_DOWN the first frame that reports a
     * hit takes the drag.
     */
    public final ArrayList<HighlightView> highlightViews = new ArrayList<HighlightView>();
    public CropImage cropImage;

    /**
     * Drag state: set on ACTION_DOWN and cleared to null on ACTION_UP or ACTION_CANCEL.
     */
    private HighlightView motionHighlightView;
    private int motionEdge;
    private float lastX;
    private float lastY;
    private Rect imageRect;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The size the image takes on screen. The view keeps its measured width and takes the height
     * of that rect's aspect ratio (within what its parent allows).
     */
    public void setImageRect(Rect rect) {
        // Copied, so later changes to the caller's rect do not alter the measured height.
        imageRect = new Rect(rect);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (imageRect != null && imageRect.width() > 0) {
            int width = getMeasuredWidth();
            // Long arithmetic avoids int overflow. For example, a measured width of 1080 and a
            // 400x300 rect give 1080 * 300 / 400 = 810.
            int height = (int) ((long) width * imageRect.height() / imageRect.width());
            int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
            // The cap applies only under AT_MOST or EXACTLY; an UNSPECIFIED parent lets the aspect
            // height stand.
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED && height > maxHeight) {
                height = maxHeight;
            }
            setMeasuredDimension(width, height);
        }
    }

    public void add(HighlightView view) {
        highlightViews.add(view);
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (HighlightView view : highlightViews) {
            // Keeps each frame's screen rect matched to the image after the base view may have
            // refitted its matrix during layout.
            view.setMatrix(getImageMatrix());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (HighlightView view : highlightViews) {
            view.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while cropping declines the whole gesture, so no drag can alter a frame
        // mid-crop.
        if (cropImage != null && cropImage.cropping) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                for (HighlightView view : highlightViews) {
                    int edge = view.getHit(event.getX(), event.getY());
                    if (edge != HighlightView.GROW_NONE) {
                        motionEdge = edge;
                        motionHighlightView = view;
                        lastX = event.getX();
                        lastY = event.getY();
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (motionHighlightView != null) {
                    // Deltas are measured from the previous event, not from ACTION_DOWN, so lastX
                    // and lastY must be advanced after every move.
                    motionHighlightView.handleMotion(motionEdge, event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                motionHighlightView = null;
                break;
        }
        // Consuming every other event keeps the MOVE and UP events of the gesture coming to this
        // view.
        return true;
    }
}
