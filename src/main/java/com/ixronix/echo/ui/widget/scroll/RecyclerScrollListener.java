/*
 * Decides direction from each onScrolled delta alone. A dy larger in size than threshold hides
 * when positive and shows when negative. Deltas are not summed, so a slow scroll made of small
 * steps never triggers either action.
 */
package com.ixronix.echo.ui.widget.scroll;

import android.support.v7.widget.RecyclerView;

/**
 * 向上向下滚动后调用show和hide方法
 */
abstract class RecyclerScrollListener extends RecyclerView.OnScrollListener implements ScrollCallback {

    private int threshold;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        boolean hasScrolledEnough = Math.abs(dy) > threshold;

        if (hasScrolledEnough) {
            if (dy > 0) {
                hide();
            } else {
                show();
            }
        }
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }
}
