/*
 * A text view that underlines each line of text with a dashed grey stroke drawn before the text.
 * Setup creates a 1dp-wide dashed paint (3dp dashes, 1.5dp gaps, scaled by screen density),
 * switches to a software layer, and widens the line spacing to leave room for the dashes. On each
 * draw a dash goes slightly below every line's baseline. The last line of multi-line text gets a
 * shorter dash, and single-line text gets a second, shorter dash line underneath.
 */
package com.ixronix.echo.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;

import com.ixronix.widget.BaseTextView;

/****************************************************************
 * <p/>
 * 功能说明: 虚线textView
 *****************************************************************/
public class DashTextView extends BaseTextView {

    private Paint  dashPaint;

    private float  lineOffset = 0f;

    private float  density;

    private Rect   lineBounds;

    public DashTextView(Context context) {
        super(context);
        initTouchListener();
    }

    public DashTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchListener();
    }

    public DashTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTouchListener();
    }

    private void initTouchListener() {
        density = getResources().getDisplayMetrics().density;
        dashPaint = new Paint();
        lineBounds = new Rect();
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(density);
        dashPaint.setColor(0x81999999);
        dashPaint.setPathEffect(new DashPathEffect(new float[] {
                density * 3, density * 3 / 2
        }, 0.0f));
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            setLayerType(LAYER_TYPE_SOFTWARE, dashPaint);
        }
        // Adds one text size of extra spacing on top of 0.8 times the normal line height.
        setLineSpacing(getTextSize(), 0.8f);
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawDashes(canvas);
        // Dashes are drawn first so the text paints over them.
        super.onDraw(canvas);
    }

    private void drawDashes(Canvas canvas) {
        int numLines = getLineCount();
        float lineY = 0, lineX0 = 0, lineX1 = 0;
        // Computed on the first draw as 20% of the line height and kept afterwards, so later
        // changes to the text size don't move it.
        if (lineOffset == 0f) {
            lineOffset = getLineHeight() * .2f;
        }
        for (int lineIndex = 0; lineIndex < numLines; lineIndex++) {
            // getLineBounds returns the line's baseline and fills lineBounds with its horizontal
            // extent; the dash sits lineOffset below the baseline.
            lineY = getLineBounds(lineIndex, lineBounds) + lineOffset;
            lineX0 = lineBounds.left;
            lineX1 = lineBounds.right;
            // In multi-line text the last line's dash ends at 80% of its right coordinate; a
            // single line keeps its full width here.
            if (lineIndex > 0 && lineIndex == numLines - 1) {
                lineX1 *= 0.80f;
            }
            canvas.drawLine(lineX0, lineY, lineX1, lineY, dashPaint);
        }
        // Single-line text gets a second dash one line height lower and 80% as long. Example: a
        // line height of 40 gives an offset of 8, so dashes at baseline+8 and baseline+48.
        if (numLines == 1) {
            lineY += getLineHeight();
            canvas.drawLine(lineX0, lineY, lineX1 * 0.8f, lineY, dashPaint);
        }
    }

}
