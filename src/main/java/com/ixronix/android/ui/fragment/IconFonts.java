package com.ixronix.android.ui.fragment;

/**
 * A page that scrolls back to the top on request; see {@link ScrollableFragment}.
 */
public interface IconFonts extends ScrollableFragment {
}
