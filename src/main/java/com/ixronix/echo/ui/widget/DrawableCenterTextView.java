/*
 * Centers a left compound drawable and the text together as one block by shifting the canvas
 * horizontally before the normal text draw. Without a left drawable the view draws unchanged.
 */
package com.ixronix.echo.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.ixronix.widget.BaseTextView;

/****************************************************************
 * 功能说明: 只有一个DrawableLeft的时候，使文字和图标整体居中
 *****************************************************************/
public class DrawableCenterTextView extends BaseTextView {
    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            Drawable drawableLeft = drawables[0];
            if (drawableLeft != null) {
                float textWidth = getPaint().measureText(getText().toString());
                float drawablePadding = getCompoundDrawablePadding();
                float drawableWidth = drawableLeft.getIntrinsicWidth();
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                // The block width is the text width plus the drawable's intrinsic width plus the
                // padding, and half of the view's leftover width becomes the shift. The whole text
                // is measured as one line. Example: a 200 view with 80 of text, a 24 icon and 8
                // padding gives a 112 block and a shift of 44.
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }
        }
        super.onDraw(canvas);
    }
}
