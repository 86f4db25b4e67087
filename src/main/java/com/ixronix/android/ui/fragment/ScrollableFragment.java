package com.ixronix.android.ui.fragment;

import android.view.View;

/**
 * A page that can scroll its content back to the top (when its tab is tapped again, or its bar
 * is tapped).
 */
public interface ScrollableFragment {

    void scrollTop();

    /**
     * Makes taps on a page's bar (toolbar or top layout) scroll the page to the top. Taps on the
     * bar's own buttons stay theirs.
     */
    class ToolbarBinder {

        public static void bind(View bar, final ScrollableFragment page) {
            if (bar == null || page == null) {
                return;
            }
            bar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    page.scrollTop();
                }
            });
        }
    }
}
