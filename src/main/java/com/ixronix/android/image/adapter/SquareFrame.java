package com.ixronix.android.image.adapter;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Grid cell as tall as it is wide.
 */
class SquareFrame extends FrameLayout {

    SquareFrame(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
