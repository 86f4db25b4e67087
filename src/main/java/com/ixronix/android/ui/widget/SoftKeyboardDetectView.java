/*
 * Reports whether the soft keyboard seems to be shown, using each layout pass that changes this
 * view's bounds. It compares the root view height with the bottom of the window's visible frame
 * and calls the listener with the result.
 */
package com.ixronix.android.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.ixronix.android.utils.ViewUtils;

/**
 * 功能: 键盘状态监听
 */
public class SoftKeyboardDetectView extends View {
    // 键盘状态监听阈值
    private static final int KEYBOARD_THRESHOLD = ViewUtils.dp2Px(80f);
    /**
     * Static, so it is shared by every instance. It is the root view height read at each
     * qualifying layout, taken as the keyboard-hidden baseline.
     */
    static int screenBottom = 0;
    private OnKeyboardVisibilityListener listener;

    public SoftKeyboardDetectView(Context context) {
        super(context);
    }

    public SoftKeyboardDetectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoftKeyboardDetectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Layouts that do not change the bounds, and layouts where top is not above 0, produce no
        // report.
        if (!changed || top <= 0) {
            return;
        }

        Rect rect = new Rect();
        getWindowVisibleDisplayFrame(rect);
        screenBottom = getRootView().getHeight();
        if (listener != null) {
            // The keyboard counts as visible when it covers more than 80dp; for example, a root
            // height of 2000 and a visible bottom of 1200 gives 800 and reports true. The listener
            // hears every qualifying layout, not only a change of state.
            listener.onKeyboardVisibilityChanged(screenBottom - rect.bottom > KEYBOARD_THRESHOLD);
        }
    }

    /**
     * Only one listener is kept; a new call replaces it, and null turns reporting off.
     */
    public void setListener(OnKeyboardVisibilityListener listener) {
        this.listener = listener;
    }

    /**
     * 键盘状态监听快捷接口
     */
    public interface OnKeyboardVisibilityListener {
        void onKeyboardVisibilityChanged(boolean visible);
    }
}
