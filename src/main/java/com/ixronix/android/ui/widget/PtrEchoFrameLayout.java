package com.ixronix.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's pull-to-refresh layout under the name its screens and layouts use; the layout itself
 * (header animation, nested scrolling) is {@link com.ixronix.echo.ui.widget.PtrEchoFrameLayout}.
 */
public class PtrEchoFrameLayout extends com.ixronix.echo.ui.widget.PtrEchoFrameLayout {

    public PtrEchoFrameLayout(Context context) {
        super(context);
    }

    public PtrEchoFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrEchoFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
