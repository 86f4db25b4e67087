package com.ixronix.android.ui.fragment;

/**
 * A page that scrolls back to the top when its top layout is tapped.
 */
public interface ScrollTopable extends ScrollTop {

    class TopLayoutBinder extends ToolbarBinder {
    }
}
