package master.flame.danmaku.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class TextItem extends DanmakuItem {

    protected CharSequence e;
    private CharSequence[] a;
    protected float c;  // 外框宽
    protected float d;  // 外框高

    protected TextPaint b;
    /**
     * Keyed only by text size and shared by every instance.
     */
    protected static final Map<Float, Float> f = new HashMap<>();

    @Override
    public void measure() {
        float contentWidth = 0;
        float contentHeight = 0;
        if (a == null) {
            // Null text leaves the content at 0 by 0.
            if (e == null) {
                contentHeight = 0;
            } else {
                contentWidth = b.measureText(e.toString());
                contentHeight = a((Paint) b);
            }
        } else {
            // Width is the widest non-empty line. Height is the cached line height times all
            // lines, empty ones included. Example: 3 lines at 20 give 60.
            int lineCount = a.length;
            Float lineHeight = a((Paint) b);
            float contentLinesWidth = 0.0F;
            for (CharSequence line : a) {
                if (line.length() > 0) {
                    float lineWidth = b.measureText(line.toString());
                    contentLinesWidth = Math.max(lineWidth, contentLinesWidth);
                }
            }
            contentWidth = contentLinesWidth;
            contentHeight  = lineHeight * lineCount;
        }

        float right = 0 + padding.getLeft() + contentWidth;
        float bottom = 0 + padding.getTop() + contentHeight;
        this.contentBounds = new RectF(0 + padding.getLeft(),0 + padding.getTop(),right,bottom);
        this.c = contentWidth + padding.getLeft() + padding.getRight();
        this.d = contentHeight + padding.getTop() + padding.getBottom();

        this.bounds = new RectF(0,0,c,d);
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
        if (a == null && !TextUtils.isEmpty(e)) {// 普通的文本
            Paint.FontMetricsInt fontMetricsInt = b.getFontMetricsInt();
            // Centers the glyph box between the content top and bottom. Example: top 0, bottom 40,
            // ascent top=-30, bottom=8 gives (40-8+30)/2=31.
            int baseline = (int) ((contentBounds.bottom + contentBounds.top- fontMetricsInt.bottom - fontMetricsInt.top) / 2);
            // With CENTER, the x passed to drawText is the text's horizontal middle.
            b.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(e,0,e.length(),contentBounds.centerX(),baseline,b);
        }
    }

    @Override
    public float getWidth() {
        return c;
    }

    @Override
    public float getHeight() {
        return d;
    }

    @Override
    public RectF getBounds() {
        return bounds;
    }

    public void setText(CharSequence text) {
        this.e = text;
    }

    public CharSequence getText() {
        return e;
    }

    public void setTextPaint(TextPaint textPaint) {
        this.b = textPaint;
    }

    // 按字号缓存行高
    protected Float a(Paint paint) {
        Float textSize = paint.getTextSize();
        Float textHeight = f.get(textSize);
        if (textHeight == null) {
            Paint.FontMetrics fm = paint.getFontMetrics();
            // ascent is negative. Example: ascent -28, descent 7, leading 0 gives 35.
            textHeight = fm.descent - fm.ascent + fm.leading;
            f.put(textSize, textHeight);
        }
        return textHeight;
    }
}
