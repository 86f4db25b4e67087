/*
 * Image view that keeps drawing errors and unusable bitmaps from crashing the app. onDraw catches
 * any Throwable thrown by the normal draw and logs the context and tag, and setImageBitmap ignores
 * bitmaps that are null or recycled.
 */
package com.lantavel;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixronix.android.utils.Logger;

public class EchoImageView extends ImageView {

    private static final String TAG = "EchoImageView";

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
            e.printStackTrace();
            Logger.e(TAG, "" + getContext() + getTag());
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        Logger.e(TAG, "bm isRecycled：" + (bm == null ? null : bm.isRecycled()));
        // Because null is dropped as well, setImageBitmap(null) cannot clear the image, and the
        // previous drawable stays.
        if (bm != null && !bm.isRecycled()) {
            super.setImageBitmap(bm);
        }
    }
}
