/*
 * Calls onLoadMore when scrolling stops with the last item in view after a downward scroll. The
 * loading flag then blocks further calls until the caller clears it with setLoading(false).
 */
package com.ixronix.echo.ui.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener {


    private boolean loading;
    /**
     * Set on every onScrolled call, so it reflects only the direction of the most recent scroll
     * step.
     */
    private boolean scrolledDown = false;


    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }


    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return;
        if (loading) return;

        int childCount = recyclerView.getChildCount();
        // With no children there is nothing on screen to measure.
        if (childCount <= 0) return;

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {

            LinearLayoutManager llm = (LinearLayoutManager)layoutManager;

            int count = llm.getItemCount();

            // 如果child 的 top < 10, 不加载
            if (childCount >= count
                    && recyclerView.getChildAt(0).getTop() < 10) {

                return;

            }


            // 如果还有一个child 未滚出屏幕 并且是向下滚动,加载更多
            if (llm.findFirstVisibleItemPosition() + childCount >= count
                    && scrolledDown
                    ) {
                // The flag is set before the callback, so idle events that arrive while data loads
                // do not start a second load. Example: first visible 17, 3 children, 20 items
                // gives 17 + 3 >= 20, so it loads.
                loading = true;
                onLoadMore();
            }


        }


    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        scrolledDown = dy > 0;
    }

    public abstract void onLoadMore();
}
