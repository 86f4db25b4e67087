/*
 * Draws a run of text over a rounded, pill-shaped background. getSize reports the text width plus
 * horizontal padding. draw sizes the GradientDrawable to that width and to the font height plus
 * vertical padding, lets ImageSpan draw it, then draws the text on top, inset by half the padding.
 */
package com.ixronix.android.ui.widget.tag;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.style.ImageSpan;

/**
 * 带圆角背景的文本Span.
 */
public class TagSpan extends ImageSpan {

    /**
     * 水平方向padding
     */
    public int horizontalPadding = 0;

    /**
     * 垂直方向padding
     */
    public int verticalPadding = 0;

    public TagSpan() {
        this(0, 0);
    }

    /**
     * @param horizontalPadding padding水平间距
     * @param verticalPadding   padding垂直间距
     */
    public TagSpan(int horizontalPadding, int verticalPadding) {
        // createBackground must be static because it is evaluated as the super argument, before
        // the instance exists.
        super(createBackground());
        this.horizontalPadding = horizontalPadding;
        this.verticalPadding = verticalPadding;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        int w = measureWidth(text, start, end, paint);
        int h = measureHeight(paint);
        getDrawable().setBounds(0, 0, w, h);
        if (getDrawable() instanceof GradientDrawable) {//设置圆角背景
            ((GradientDrawable) getDrawable()).setCornerRadius(h / 2);
        }
        int halfPadding = horizontalPadding / 2;
        // With ImageSpan's default bottom alignment, the drawable is placed from this bottom
        // value. Pushing it down by half the vertical padding splits the extra height above and
        // below the text.
        bottom = bottom + verticalPadding / 2;
        super.draw(canvas, text, start, end, x, top, y, bottom, paint);//绘制图片
        // Text is drawn at baseline y, shifted right by half the padding; a padding of 20 gives a
        // 10 px inset.
        canvas.drawText(text.subSequence(start, end).toString(), x + horizontalPadding / 2, y, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // fm is left unchanged, so line height comes from the text, not from the background.
        return measureWidth(text, start, end, paint);
    }

    /**
     * paint测量宽度
     *
     * @param text 文本内容
     * @param s    start
     * @param e    end
     * @param p    paint
     * @return int
     */
    private int measureWidth(CharSequence text, int s, int e, Paint p) {
        float textWidth = p.measureText(text, s, e);
        // For example, a measured width of 53.6 rounds to 54, and a padding of 20 makes 74.
        return Math.round(textWidth) + horizontalPadding;
    }

    private int measureHeight(Paint p) {
        Paint.FontMetrics fm = p.getFontMetrics();
        // ascent is negative, so descent minus ascent is the full glyph height; ascent -30.2 and
        // descent 7.9 give ceil(38.1) = 39 before padding.
        return (int) Math.ceil(fm.descent - fm.ascent) + verticalPadding;
    }


    /**
     * 背景色
     *
     * @return GradientDrawable
     */
    private static GradientDrawable createBackground() {
        GradientDrawable drawable = new GradientDrawable();
        // An ARGB string, so the leading byte sets the background's alpha.
        drawable.setColor(Color.parseColor("#aae8e8e8"));
        return drawable;
    }

}
