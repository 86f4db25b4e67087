/*
 * Watches layout passes of the activity's first content child to detect the soft keyboard, shrinks
 * that view to the visible window area while the keyboard is up, and reports each change to an
 * optional listener. The constructor registers the layout callback and saves the layout height
 * that is restored when the keyboard hides.
 */
package com.ixronix.echo.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

public class KeyboardHeightObserver {

    private View contentView;
    private int lastVisibleHeight;
    private FrameLayout.LayoutParams layoutParams;
    private int originalHeight;
    public OnKeyboardListener listener;

    public KeyboardHeightObserver(Activity act) {
        FrameLayout content = (FrameLayout) act.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(() -> onLayoutChanged());
        layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        originalHeight = layoutParams.height;
    }

    private void onLayoutChanged() {
        int visibleHeight = getVisibleHeight();
        // Reacts only when the visible height changes; lastVisibleHeight starts at 0, so the first
        // layout pass always goes through.
        if (visibleHeight != lastVisibleHeight) {
            int screenHeight = contentView.getRootView().getHeight();
            int keyboardHeight = screenHeight - visibleHeight;
            // The keyboard counts as shown when it takes more than a quarter of the root height:
            // with a 2000 px root and 1200 px visible, 800 > 500 is visible, but 1900 px visible
            // leaves only 100.
            boolean visible = keyboardHeight > screenHeight / 4;

            // The content is resized to the visible frame while the keyboard is visible, and
            // restored to its original height otherwise.
            layoutParams.height = visible ? visibleHeight : originalHeight;
            contentView.requestLayout();

            if (listener != null) {
                listener.onKeyboardStateChanged(visible);
            }
            lastVisibleHeight = visibleHeight;
        }
    }

    private int getVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }

    public interface OnKeyboardListener {
        void onKeyboardStateChanged(final boolean visible);
    }
}
