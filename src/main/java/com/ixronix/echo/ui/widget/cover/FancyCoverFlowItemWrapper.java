/*
 * Wraps the single item view of a cover flow slot, measuring it and reserving room below it for a
 * reflection when reflections are on. The reflection setters request a new layout because the gap
 * and ratio change the wrapper's measured height. The cover flow calls setSaturation while it
 * works out each child's transformation; dispatchDraw then draws the item and its reflection into
 * one offscreen layer whose colour filter greys both at once. The reflection is the item drawn
 * upside down into a fresh bitmap and faded with a gradient.
 */
package com.ixronix.echo.ui.widget.cover;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds the one item view of a {@link FancyCoverFlow} slot. It draws the item desaturated as the
 * cover flow asks and, with reflections on, a fading mirror image of the item below it, the gap
 * away and ratio times its height tall.
 */
public class FancyCoverFlowItemWrapper extends ViewGroup {

    /**
     * Any change to these three fields requests a layout, because onMeasure adds the gap and the
     * reflection to the item's height.
     */
    private boolean reflectionEnabled;
    private int reflectionGap;
    private float reflectionRatio;
    /**
     * At 1 no layer is used in dispatchDraw; any other value routes drawing through
     * saturationPaint.
     */
    private float saturation = 1f;

    private final Paint saturationPaint = new Paint();
    private final ColorMatrix colorMatrix = new ColorMatrix();
    /**
     * DST_IN keeps the destination only as far as the source is opaque, so a gradient drawn with
     * this paint fades the mirror image.
     */
    private final Paint fadePaint = new Paint();

    public FancyCoverFlowItemWrapper(Context context) {
        super(context);
        setWillNotDraw(false);
        fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setReflectionEnabled(boolean reflectionEnabled) {
        if (this.reflectionEnabled != reflectionEnabled) {
            this.reflectionEnabled = reflectionEnabled;
            requestLayout();
        }
    }

    public void setReflectionGap(int reflectionGap) {
        if (this.reflectionGap != reflectionGap) {
            this.reflectionGap = reflectionGap;
            requestLayout();
        }
    }

    public void setReflectionRatio(float reflectionRatio) {
        if (this.reflectionRatio != reflectionRatio) {
            this.reflectionRatio = reflectionRatio;
            requestLayout();
        }
    }

    /**
     * 0 draws the item grey, 1 as it is.
     */
    void setSaturation(float saturation) {
        // Equal values return early, so repeated calls with an unchanged amount build no new
        // filter and cause no redraw.
        if (this.saturation != saturation) {
            this.saturation = saturation;
            colorMatrix.setSaturation(saturation);
            saturationPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            invalidate();
        }
    }

    private int reflectionHeight(int itemHeight) {
        // The cast truncates: an item 200 px tall at ratio 0.4 gets an 80 px reflection, and
        // disabled reflections give 0.
        return reflectionEnabled ? (int) (itemHeight * reflectionRatio) : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        // With no child the wrapper asks for 0 x 0 before the specs are applied.
        if (getChildCount() > 0) {
            View item = getChildAt(0);
            measureChild(item, widthMeasureSpec, heightMeasureSpec);
            width = item.getMeasuredWidth();
            height = item.getMeasuredHeight();
            if (reflectionEnabled) {
                // An item 200 px tall with a gap of 20 and ratio 0.4 measures 200 + 20 + 80 = 300.
                height += reflectionGap + reflectionHeight(height);
            }
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() > 0) {
            View item = getChildAt(0);
            // The item sits at the top-left at its own size; the space below it is left for the
            // reflection.
            item.layout(0, 0, item.getMeasuredWidth(), item.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        boolean desaturate = saturation != 1f;
        // Both the item and its reflection go into one layer, and restoring it composites the
        // layer through the colour filter; -1 marks that no layer was saved.
        int saved = desaturate ? canvas.saveLayer(0, 0, getWidth(), getHeight(), saturationPaint, Canvas.ALL_SAVE_FLAG) : -1;
        super.dispatchDraw(canvas);
        if (reflectionEnabled && getChildCount() > 0) {
            drawReflection(canvas, getChildAt(0));
        }
        if (saved != -1) {
            canvas.restoreToCount(saved);
        }
    }

    private void drawReflection(Canvas canvas, View item) {
        int width = item.getWidth();
        int height = reflectionHeight(item.getHeight());
        // createBitmap rejects a zero or negative size, so an unlaid item or a zero ratio draws
        // nothing.
        if (width <= 0 || height <= 0) {
            return;
        }
        Bitmap mirror = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas mirrorCanvas = new Canvas(mirror);
        mirrorCanvas.save();
        // the bottom row of the item comes first
        mirrorCanvas.scale(1f, -1f);
        // After the flip, an item row y lands at row h - y: with a 200 px item and an 80 px
        // mirror, item rows 200 down to 120 fill mirror rows 0 to 80, and the rest falls outside
        // the bitmap.
        mirrorCanvas.translate(0, -item.getHeight());
        item.draw(mirrorCanvas);
        mirrorCanvas.restore();
        // The mirror keeps alpha 0x70 at its top row and fades to nothing at its bottom.
        fadePaint.setShader(new LinearGradient(0, 0, 0, height, 0x70FFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
        mirrorCanvas.drawRect(0, 0, width, height, fadePaint);
        canvas.drawBitmap(mirror, item.getLeft(), item.getBottom() + reflectionGap, null);
        // A bitmap is made and recycled on every draw of a reflected item.
        mirror.recycle();
    }
}
