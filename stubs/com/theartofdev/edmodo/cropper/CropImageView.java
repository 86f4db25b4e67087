/*
 * Stand-in for com.theartofdev.edmodo.cropper.CropImageView of the Android Image Cropper library,
 * which no registry serves: an image view with a crop window. The stand-in keeps the crop window
 * centred and as large as the image allows for the aspect ratio (fixed when asked); it draws the
 * window over the image and getCroppedImage() cuts that part out of the bitmap. The window can't
 * be dragged. c(x, y) is the ProGuard name of the aspect-ratio setter the app calls.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private boolean fixedAspectRatio;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setFixedAspectRatio(boolean fixed) {
        this.fixedAspectRatio = fixed;
        invalidate();
    }

    /** The crop window's aspect ratio, x to y. */
    public void c(int aspectRatioX, int aspectRatioY) {
        if (aspectRatioX > 0 && aspectRatioY > 0) {
            this.aspectRatioX = aspectRatioX;
            this.aspectRatioY = aspectRatioY;
            invalidate();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        this.bitmap = bm;
        super.setImageBitmap(bm);
    }

    /** The part of the bitmap inside the crop window, or null when there is no bitmap. */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        RectF crop = cropRectInBitmap(bitmap.getWidth(), bitmap.getHeight());
        int left = Math.max(0, Math.round(crop.left));
        int top = Math.max(0, Math.round(crop.top));
        int width = Math.min(bitmap.getWidth() - left, Math.round(crop.width()));
        int height = Math.min(bitmap.getHeight() - top, Math.round(crop.height()));
        if (width <= 0 || height <= 0) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        RectF crop = cropRectInBitmap(bitmap.getWidth(), bitmap.getHeight());
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        matrix.mapRect(crop);
        canvas.drawRect(crop, borderPaint);
    }

    /** The centred crop window in bitmap pixels: all of it, or the largest part with the fixed ratio. */
    private RectF cropRectInBitmap(int width, int height) {
        if (!fixedAspectRatio) {
            return new RectF(0, 0, width, height);
        }
        float ratio = (float) aspectRatioX / aspectRatioY;
        float cropWidth = width;
        float cropHeight = cropWidth / ratio;
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = cropHeight * ratio;
        }
        float left = (width - cropWidth) / 2f;
        float top = (height - cropHeight) / 2f;
        return new RectF(left, top, left + cropWidth, top + cropHeight);
    }
}
