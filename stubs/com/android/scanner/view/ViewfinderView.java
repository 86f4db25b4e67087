/*
 * Stand-in for the QR-code scanner module's finder view (com.android.scanner.view.ViewfinderView),
 * which no registry serves. Only its drawer callback type is used here.
 */
package com.android.scanner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class ViewfinderView extends View {

    /**
     * Draws over the area around the scan frame.
     */
    public interface BackgroundDrawer {
        void drawBackGround(Canvas canvas, Rect frame);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
