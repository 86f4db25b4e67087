package com.ixronix.android.ui.widget.viewpagerindicator;

/**
 * Pager adapter that repeats its pages (an endless banner): getCount() is the repeated count,
 * getRealCount() the number of distinct pages the indicator shows.
 */
public interface RealCountProvider {
    int getRealCount();
}
