package com.ixronix.android.ui.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * Title bar with a player on the right; the bar's views and the forms pages use are those of
 * {@link TitleBarHolder}.
 */
public class TopBar extends TitleBarHolder {

    /**
     * Hears taps on the right side of the bar (the player).
     */
    public interface OnTopBarClickListener {
        void onRightClick(View v);
    }

    public TopBar(ViewGroup view) {
        super(view);
    }
}
