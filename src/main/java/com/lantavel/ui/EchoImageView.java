/*
 * An ImageView that keeps drawing errors from propagating and ignores bitmaps that are null or
 * recycled. onDraw catches any Throwable from the base drawing, prints its stack trace and logs
 * the context and tag. setImageBitmap logs whether each bitmap is recycled and passes only a
 * usable one to the base class.
 */
package com.lantavel.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.utils.Logs;

public class EchoImageView extends ImageView {
    private final static String TAG = "EchoImageView";

    public EchoImageView(Context context) {
        super(context);
    }

    public EchoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EchoImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EchoImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
            Logs.e(TAG, "" + getContext() + getTag());
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        Logs.e(TAG, "bm isRecycled：" + (bm != null && bm.isRecycled()));
        // A null or recycled bitmap is dropped here, so the view keeps the image it already had.
        if (bm != null && !bm.isRecycled()) {
            super.setImageBitmap(bm);
        }
    }
}
