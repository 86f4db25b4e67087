/*
 * Draws a text label with a thin horizontal line on each side, both at the vertical middle of the
 * view, each stopping a fixed gap short of the text. Every constructor ends in initAttrs, which
 * forces centered gravity, reads the gap, stroke width and color from XML attributes with defaults
 * as fallback, and builds the line paint. onDraw lets the text view draw the text first, then
 * measures the current text and draws the two segments around it.
 */
package com.ixronix.echo.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;

import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.widget.BaseTextView;

/**
 * 带两边线的文本，默认宽度填充，高度wrap_content 相对于父容器居中，使用方式如下： <com.ixronix
 * .echo.ui.widget.LineLabel
 * android:layout_width="fill_parent"
 * android:layout_height="wrap_content"
 * android:layout_centerInParent="true"
 * android:gravity="center" android:text="至美"/>
 */
public class LineLabel extends BaseTextView {

    private static final int    DEFAULT_GAP    = ViewUtils.dp2Px(16f);
    private static final int    DEFAULT_COLOR  = 0x1e000000;

    private static final int    DEFAULT_STROKE = ViewUtils.dp2Px(0.6f);

    /**
     * Space kept empty between each line and the text; it is dropped entirely when the text is
     * empty.
     */
    private float               lineGap        = DEFAULT_GAP;

    private Paint               linePaint;

    private int                 lineColor      = DEFAULT_COLOR;

    private float               lineWidth      = DEFAULT_STROKE;

    public LineLabel(Context context) {
        this(context, null);
    }

    public LineLabel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineLabel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LineLabel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(attrs);
    }

    private void initAttrs(AttributeSet attrs) {
        setGravity(Gravity.CENTER);
        if (null != attrs) {
            TypedArray t = getContext().obtainStyledAttributes(attrs, R.styleable.LineLabel);
            lineGap = t.getDimension(R.styleable.LineLabel_ll_line_gap, DEFAULT_GAP);
            lineWidth = t.getDimension(R.styleable.LineLabel_ll_line_width, DEFAULT_STROKE);
            lineColor = t.getColor(R.styleable.LineLabel_ll_line_color, DEFAULT_COLOR);
            t.recycle();
        }
        // The line paint is copied from the text paint after super has set it up, so it takes on
        // its other settings. It must exist before setLineColor runs, because setLineColor writes
        // straight into it.
        linePaint = new Paint(getPaint());
        linePaint.setStrokeWidth(lineWidth);
        setLineColor(lineColor);
    }

    private float measureTextWidth() {
        CharSequence t = getText();
        float length;
        // Empty text measures as 0, which onDraw uses to drop the gap.
        if (t.length() > 0) {
            length = getPaint().measureText(t, 0, t.length());
        } else {
            length = 0;
        }
        return length;
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division truncates, so a height of 45 gives y = 22.
        float y = this.getHeight() / 2;
        final int maxX = getWidth();
        final float textWidth = measureTextWidth();
        // Example: width 300, text 100, gap 16 gives a left line from 0 to (300 - 100) / 2 - 16 =
        // 84 and a right line from 100 + 84 + 32 = 216 to 300, leaving 84 to 216 for the text and
        // its gaps. With no text both lines meet at 150.
        float dradisGap = textWidth > 0 ? lineGap : 0;
        float marginRight = (maxX - textWidth) / 2 - dradisGap;
        float marginLeft = textWidth + marginRight + 2 * dradisGap;
        canvas.drawLine(0, y, marginRight, y, linePaint);
        canvas.drawLine(marginLeft, y, maxX, y, linePaint);
    }
}
