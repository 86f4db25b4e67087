/*
 * Works out scroll direction from AbsListView onScroll calls and calls hide or show. When the
 * first visible item changes, the index comparison decides the direction. Otherwise the first
 * child's top pixel is compared with its previous value, and the change must exceed threshold.
 * previousFirstVisibleItem and previousTop carry state between calls. setListView must come first,
 * or every top offset reads as 0.
 */
package com.ixronix.echo.ui.widget.scroll;

import android.support.annotation.NonNull;
import android.widget.AbsListView;

/**
 * 向上向下滚动后调用show和hide方法
 */
abstract class ListScrollListener implements AbsListView.OnScrollListener, ScrollCallback {
    private int previousFirstVisibleItem;
    private int previousTop;
    private int threshold;
    private AbsListView listView;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // do nothing
    }

    @Override
    public void onScroll(AbsListView view,
                         int firstVisibleItem,
                         int visibleItemCount,
                         int totalItemCount) {
        // An empty list gives no direction to act on.
        if (totalItemCount == 0) {
            return;
        }

        if (isSameFirstVisibleItem(firstVisibleItem)) {
            int newTop = getTopOffset();
            boolean hasScrolledEnough = Math.abs(previousTop - newTop) > threshold;

            if (hasScrolledEnough) {
                // A falling top means the content moved up, so the user scrolled toward the end.
                // Example: top -10 to -20 with threshold 8 is a change of 10 > 8, so hide.
                if (previousTop > newTop) {
                    hide();
                } else {
                    show();
                }
            }

            previousTop = newTop;
        } else {

            // A later first item means the list moved toward its end.
            if (firstVisibleItem > previousFirstVisibleItem) {
                hide();
            } else {
                show();
            }

            // Resets the pixel baseline for the new first item so the next comparison measures
            // from it.
            previousTop = getTopOffset();
            previousFirstVisibleItem = firstVisibleItem;
        }
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public void setListView(@NonNull AbsListView listView) {
        this.listView = listView;
    }

    private boolean isSameFirstVisibleItem(int firstVisibleItem) {
        return firstVisibleItem == previousFirstVisibleItem;
    }

    /**
     * Returns 0 when there is no list or no child.
     */
    private int getTopOffset() {
        int start = 0;
        if (listView != null && listView.getChildAt(0) != null) {
            start = listView.getChildAt(0).getTop();
        }

        return start;
    }
}
