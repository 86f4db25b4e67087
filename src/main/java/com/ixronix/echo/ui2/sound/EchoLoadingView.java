/*
 * A LinearLayout that fills itself with the short-video loading layout when constructed. Each
 * constructor leads into the three-argument one, so the layout is inflated once whether the view
 * is built in code or from XML.
 */
package com.ixronix.echo.ui2.sound;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ixronix.echo.R;

public class EchoLoadingView extends LinearLayout {
    public EchoLoadingView(Context context) {
        this(context, null);
    }

    public EchoLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EchoLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    /**
     * Passing this as the root attaches the inflated views as children of this layout.
     */
    private void inflateLayout() {
        inflate(getContext(), R.layout.short_video_loading_view, this);
    }
}
