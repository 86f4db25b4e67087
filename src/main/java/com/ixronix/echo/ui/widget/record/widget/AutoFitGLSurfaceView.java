package com.ixronix.echo.ui.widget.record.widget;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class AutoFitGLSurfaceView extends GLSurfaceView {
    protected int videoWidth = 0;
    protected int videoHeight = 0;

    public AutoFitGLSurfaceView(Context context) {
        super(context);
    }

    public AutoFitGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the aspect ratio for this view. The size of the view will be
     * measured based on the ratio calculated from the parameters. Note that the
     * actual sizes of parameters don't matter, that is, calling
     * setAspectRatio(2, 3) and setAspectRatio(4, 6) make the same result.
     *
     */
    public void setAspectRatio(int width, int height) {
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        videoWidth = width;
        videoHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int initialWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int initialHeight = MeasureSpec.getSize(heightMeasureSpec);

        // A zero width or height means no ratio was set, so the full spec size is used; this also
        // avoids dividing by zero below.
        if (videoWidth == 0 || videoHeight == 0) {
            setMeasuredDimension(initialWidth, initialHeight);
        } else {
            // Fit inside the spec. For a 1080x1920 spec and ratio 3:4, 1920*3/4 = 1440 > 1080, so
            // width stays 1080 and height becomes 4*1080/3 = 1440. Integer division truncates.
            if (initialWidth < initialHeight * videoWidth / videoHeight) {
                setMeasuredDimension(initialWidth, videoHeight * initialWidth
                        / videoWidth);
            } else {
                setMeasuredDimension(videoWidth * initialHeight / videoHeight,
                        initialHeight);
            }
        }
    }

}
