/*
 * Each window callback runs the framework's handling first, then passes a fresh pair of flags to
 * one listener, which SuperViewHolder sets to itself from watchWindow or addListenerView.
 */
package com.ixronix.android.ui.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that tells its listener whether it is in a window, visible, and whether that
 * window has focus, each time one of these changes.
 */
public class ListenerRelativeLayout extends RelativeLayout implements IListenerView {

    /**
     * There is only one listener: a later set replaces it, and while it is null every change is
     * dropped.
     */
    private ISuperHolderWindowStatus mListener;

    public ListenerRelativeLayout(Context context) {
        super(context);
    }

    public ListenerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListenerRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setViewStatusListener(ISuperHolderWindowStatus listener) {
        mListener = listener;
    }

    private void report() {
        if (mListener != null) {
            // Focus counts only when the view is attached and its window is visible. Attached,
            // visible and unfocused gives (true, false); an invisible window gives (false, false)
            // even with focus.
            boolean current = isAttachedToWindow() && getWindowVisibility() == View.VISIBLE;
            mListener.onSuperHolderWindowStatusChange(current, current && hasWindowFocus());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        report();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mListener != null) {
            // Reports both flags false directly rather than reading the attach state.
            mListener.onSuperHolderWindowStatusChange(false, false);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        report();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        report();
    }
}
