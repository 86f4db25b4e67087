/*
 * Watches a RecyclerView with a LinearLayoutManager and reports hide and show events for a
 * toolbar, with hysteresis, plus a running scroll offset. Subclasses override onScrollUp,
 * onScrollDown and onPositionChanged.
 */
package com.ixronix.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class ScrollDirectionListener extends RecyclerView.OnScrollListener {

    private static final int SCROLL_THRESHOLD = 20;

    /**
     * Only adds dy that goes against the current state: downward while shown, upward while hidden.
     */
    private int scrollAccumulator = 0;
    private boolean toolbarVisible = true;
    private int scrollOffset = 0;

    @Override
    public void onScrolled(RecyclerView rv, int dx, int dy) {
        super.onScrolled(rv, dx, dy);
        // Any other LayoutManager fails this cast; an empty list gives -1 and falls to the
        // accumulating branch.
        int firstVisibleItem = ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition();
        if (firstVisibleItem == 0) {
            // While the first item's top is still on screen the offset resets to 0; otherwise it
            // keeps summing dy.
            final int abOffset = rv.getLayoutManager().getChildAt(0).getTop();
            if (abOffset >= 0) {
                scrollOffset = 0;
            } else {
                scrollOffset += dy;
            }
        } else {
            scrollOffset += dy;
        }
        onPositionChanged(firstVisibleItem, scrollOffset);

        if (firstVisibleItem == 0) {
            if (!toolbarVisible) {
                onScrollUp();
                toolbarVisible = true;
            }
        } else if (scrollAccumulator > SCROLL_THRESHOLD && toolbarVisible) {
            onScrollDown();
            toolbarVisible = false;
            scrollAccumulator = 0;
        } else if (scrollAccumulator < -SCROLL_THRESHOLD && !toolbarVisible) {
            onScrollUp();
            toolbarVisible = true;
            scrollAccumulator = 0;
        }
        if ((toolbarVisible && dy > 0) || (!toolbarVisible && dy < 0)) {
            scrollAccumulator += dy;
        }
    }

    // 如果dy为负：向上滚动
    protected void onScrollUp() {

    }

    // 如果dy为正：向下滚动
    protected void onScrollDown() {

    }

    protected void onPositionChanged(int position, int scrollOffset) {

    }
}
