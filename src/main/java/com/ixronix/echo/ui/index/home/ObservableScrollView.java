/*
 * Horizontal scroll view that reports each scroll change to one optional listener and slows
 * flings.
 */
package com.ixronix.echo.ui.index.home;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class ObservableScrollView extends HorizontalScrollView {
    private        SizeChangeListener scrollListener;

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only the new and old horizontal offsets reach the listener; the vertical ones are
        // dropped.
        if (scrollListener != null) {
            scrollListener.onSizeChanged(l, oldl);
        }
    }

    public void setOnScrollChangedListener(SizeChangeListener listener) {
        this.scrollListener = listener;
    }

    /**
     * The division is integer division, so a velocity of 4500 becomes 4, and any velocity between
     * -999 and 999 becomes 0.
     */
    @Override
    public void fling(int velocityY) {
        // heavily damp the fling velocity
        super.fling(velocityY/1000);
    }
}
