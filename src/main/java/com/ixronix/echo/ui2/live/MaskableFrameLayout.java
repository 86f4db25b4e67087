/*
 * Fades the children by drawing them into an offscreen layer, then painting a vertical gradient
 * over the top band in DST_IN mode. That mode keeps each child pixel's colour and scales its alpha
 * by the gradient's alpha, which runs from 0 at the top to full at mMaskHeight. For example, with
 * a height of 400 the band is 100 pixels tall, and a pixel at y=50 keeps about half its alpha.
 */
package com.ixronix.echo.ui2.live;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame for the scrolling live comments: its children fade out towards the top edge, over the top
 * quarter of its height, so older comments leave the screen gradually.
 */
public class MaskableFrameLayout extends FrameLayout {
    private static final float FADE_FRACTION = 0.25f;

    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Stays at -1 until the first size change, and dispatchDraw draws without a mask while it is
     * -1.
     */
    private int mMaskHeight = -1;

    public MaskableFrameLayout(Context context) {
        this(context, null);
    }

    public MaskableFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskableFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        setWillNotDraw(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rounds the band to at least one pixel, so the gradient never has zero length on a very
        // short frame.
        mMaskHeight = Math.max(1, Math.round(h * FADE_FRACTION));
        mMaskPaint.setShader(new LinearGradient(0, 0, 0, mMaskHeight, 0x00000000, 0xFF000000, Shader.TileMode.CLAMP));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mMaskHeight <= 0 || getWidth() == 0 || getHeight() == 0) {
            super.dispatchDraw(canvas);
            return;
        }
        // The layer confines DST_IN to the children's pixels. Without it the mask would also erase
        // whatever is drawn behind this frame.
        int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), mMaskHeight, mMaskPaint);
        // Restoring composites the masked layer back onto the canvas.
        canvas.restoreToCount(save);
    }
}
