/*
 * Measures and draws a single run of text with a TextPaint, taking the width from the paint and
 * the height from a line height cached per text size. With non-null text, measure needs textPaint
 * to be set first. It must also run before setFrame and draw, because they read the contentBounds
 * and bounds it creates. The outer size is the content plus the padding on each side.
 */
package master.flame.danmaku.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class TextItem extends DanmakuItem {

    protected CharSequence text;
    private CharSequence[] lines;
    protected float outerWidth;  // 外框宽
    protected float outerHeight;  // 外框高

    protected TextPaint textPaint;
    protected static final Map<Float, Float> lineHeightCache = new HashMap<>();

    @Override
    public void measure() {
        float contentWidth = 0;
        float contentHeight = 0;
        if (lines == null) {
            // Null text gives a content size of 0 by 0, so the outer size is only the padding.
            if (text == null) {
                contentHeight = 0;
            } else {
                // The width is the advance of the whole string, and the height is a single line at
                // the paint's text size.
                contentWidth = textPaint.measureText(text.toString());
                contentHeight = getLineHeight(textPaint);
            }
        } else {
            int lineCount = lines.length;
            Float lineHeight = getLineHeight(textPaint);
            float contentLinesWidth = 0.0F;
            for (CharSequence line : lines) {
                if (line.length() > 0) {
                    float lineWidth = textPaint.measureText(line.toString());
                    contentLinesWidth = Math.max(lineWidth, contentLinesWidth);
                }
            }
            contentWidth = contentLinesWidth;
            contentHeight  = lineHeight * lineCount;
        }

        float right = 0 + padding.getLeft() + contentWidth;
        float bottom = 0 + padding.getTop() + contentHeight;
        // Example: padding 4 on every side and content 50 by 20 give contentBounds from 4,4 to
        // 54,24 and an outer size of 58 by 28.
        this.contentBounds = new RectF(0 + padding.getLeft(),0 + padding.getTop(),right,bottom);
        this.outerWidth = contentWidth + padding.getLeft() + padding.getRight();
        this.outerHeight = contentHeight + padding.getTop() + padding.getBottom();

        this.bounds = new RectF(0,0,outerWidth,outerHeight);
    }

    @Override
    public void setFrame(float l, float t, float r, float b) {
        // Moves the box to l,t and the content to it plus the padding. r and b are ignored, so the
        // size stays as set in measure.
        contentBounds.offsetTo(l + padding.getLeft(), t + padding.getTop());
        bounds.offsetTo(l,t);
    }


    @Override
    public void setVisible(boolean visible){

    }

    @Override
    public void draw(Canvas canvas) {
        if (lines == null && !TextUtils.isEmpty(text)) {// 普通的文本
            Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
            // Centers the glyph box between the content top and bottom. Example: top 0, bottom 40,
            // ascent top=-30, bottom=8 gives (40-8+30)/2=31.
            int baseline = (int) ((contentBounds.bottom + contentBounds.top- fontMetricsInt.bottom - fontMetricsInt.top) / 2);
            // CENTER alignment makes the x given to drawText the middle of the run, so passing
            // centerX centers the text horizontally; the alignment stays set on textPaint after
            // draw.
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(text,0,text.length(),contentBounds.centerX(),baseline,textPaint);
        }
    }

    @Override
    public float getWidth() {
        return outerWidth;
    }

    @Override
    public float getHeight() {
        return outerHeight;
    }

    @Override
    public RectF getBounds() {
        return bounds;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    public CharSequence getText() {
        return text;
    }

    public void setTextPaint(TextPaint textPaint) {
        this.textPaint = textPaint;
    }

    // 按字号缓存行高
    protected Float getLineHeight(Paint paint) {
        // The static cache is keyed by text size alone, so paints of equal size but different
        // typefaces share whichever height was stored first.
        Float textSize = paint.getTextSize();
        Float textHeight = lineHeightCache.get(textSize);
        if (textHeight == null) {
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Ascent is negative, so for example ascent -30, descent 8 and leading 2 give a line
            // height of 8 + 30 + 2 = 40.
            textHeight = fm.descent - fm.ascent + fm.leading;
            lineHeightCache.put(textSize, textHeight);
        }
        return textHeight;
    }
}
