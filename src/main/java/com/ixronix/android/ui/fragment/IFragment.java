package com.ixronix.android.ui.fragment;

/**
 * A list page that scrolls back to the top when its top bar is tapped.
 */
public interface IFragment extends ScrollableFragment {

    class TopBarHelper extends ToolbarBinder {
    }
}
