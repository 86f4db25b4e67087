/*
 * Zoomable ImageView: it builds a PhotoAttacher on itself, re-fits it each time a new picture is
 * set, and passes the tap listener and scale through to it.
 */
package com.ixronix.android.image.zoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture can be zoomed and panned; see {@link PhotoAttacher}.
 */
public class PhotoView extends ImageView {

    /**
     * Assigned only after super() returns, so any setter reached from ImageView's constructor sees
     * null; hence the checks below.
     */
    private PhotoAttacher mAttacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mAttacher = new PhotoAttacher(this);
    }

    public void setOnViewTapListener(PhotoAttacher.OnViewTapListener listener) {
        mAttacher.setOnViewTapListener(listener);
    }

    public float getScale() {
        return mAttacher.getScale();
    }

    /**
     * Every requested type, from XML or code, becomes MATRIX, so the attacher's image matrix is
     * never overridden.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        // Zooming works on the image matrix only.
        super.setScaleType(ScaleType.MATRIX);
    }

    /**
     * update() runs after super so it fits the drawable just set; the same holds for the three
     * setters below.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }
}
