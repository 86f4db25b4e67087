/*
 * Drawable that fills its bounds with a colour rectangle and draws one text centred on it. The
 * Builder collects font size, text colour, typeface and intrinsic size; beginConfig and endConfig
 * only return the same builder, and buildRect copies the current settings into a new drawable.
 * Later builder changes therefore leave already built drawables as they are, and one builder can
 * make several drawables with different texts and colours.
 */
package com.ixronix.android.ui.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Drawable of a text (an icon-font glyph) on a rectangle of a colour. Made through
 * {@code builder().beginConfig()...endConfig().buildRect(text, color)}; width and height of 0 (or
 * less) mean the bounds it is given.
 */
public class PlayerStatus extends Drawable {

    private final String mText;
    private final int mColor;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mShapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mWidth;
    private final int mHeight;

    private PlayerStatus(Builder builder, String text, int color) {
        mText = text;
        mColor = color;
        mWidth = builder.width;
        mHeight = builder.height;
        mTextPaint.setColor(builder.textColor);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        if (builder.typeface != null) {
            mTextPaint.setTypeface(builder.typeface);
        }
        // A font size of 0 or less leaves the Paint's own default text size.
        if (builder.fontSize > 0) {
            mTextPaint.setTextSize(builder.fontSize);
        }
        mShapePaint.setColor(color);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        // Colour 0 (fully transparent) skips the rectangle, leaving only the text.
        if (mColor != 0) {
            canvas.drawRect(r, mShapePaint);
        }
        if (mTextPaint.getTextSize() <= 0 || mText == null) {
            return;
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Centres the glyph box vertically: with centre 50, ascent -20 and descent 6, the baseline
        // is 50 - (-14) / 2 = 57.
        float baseline = r.exactCenterY() - (fm.ascent + fm.descent) / 2;
        canvas.drawText(mText, r.exactCenterX(), baseline, mTextPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 reports no intrinsic size, so the drawable takes whatever bounds its view gives it.
        return mWidth > 0 ? mWidth : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return mHeight > 0 ? mHeight : -1;
    }

    @Override
    public void setAlpha(int alpha) {
        mTextPaint.setAlpha(alpha);
        // Alpha goes to both paints, replacing the alpha of their colours.
        mShapePaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // The filter only tints the text; the rectangle keeps its colour.
        mTextPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always translucent, whatever colours were chosen.
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        int fontSize;
        /**
         * Text is opaque white unless textColor is called.
         */
        int textColor = 0xffffffff;
        Typeface typeface;
        int width;
        int height;

        public Builder beginConfig() {
            return this;
        }

        public Builder fontSize(int size) {
            fontSize = size;
            return this;
        }

        public Builder textColor(int color) {
            textColor = color;
            return this;
        }

        public Builder useFont(Typeface font) {
            typeface = font;
            return this;
        }

        public Builder width(int w) {
            width = w;
            return this;
        }

        public Builder height(int h) {
            height = h;
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public PlayerStatus buildRect(String text, int color) {
            return new PlayerStatus(this, text, color);
        }
    }
}
