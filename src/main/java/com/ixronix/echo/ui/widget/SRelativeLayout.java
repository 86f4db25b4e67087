/*
 * A RelativeLayout that makes itself square by replacing its measured height with its measured
 * width after the normal pass; for example, a width of 320 gives 320 × 320.
 */
package com.ixronix.echo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SRelativeLayout extends RelativeLayout {

    public SRelativeLayout(Context context) {
        super(context);
    }

    public SRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // Children are not measured again for the new height; they keep the sizes from the first
        // pass.
        setMeasuredDimension(width, width);
    }
}
