/*
 * A SurfaceView subclass that adds no behaviour; its three constructors pass straight to
 * SurfaceView, so it can be built in code or inflated from XML, with or without a style attribute.
 */
package com.ixronix.echo.lyric;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class BackGroundSurfaceView extends SurfaceView {


    public BackGroundSurfaceView(final Context context) {
        super(context);
    }

    public BackGroundSurfaceView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public BackGroundSurfaceView(final Context context, final AttributeSet attrs, final int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
