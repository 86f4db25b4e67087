/*
 * Fires a one-time load request when a RecyclerView comes to rest with its last item on screen.
 * The subclass's loadMore result is stored as the loading flag. While that flag is true, further
 * scroll-state changes are ignored until reset clears it.
 */
package com.ixronix.android.ui.widget.recyclerview;

import android.support.v7.widget.RecyclerView;

public abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    private boolean loading = false;

    public LoadMoreScrollListener() {
    }


    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        if (loading) {
            return;
        }

        // A load is only considered once scrolling has stopped and at least one child is laid out.
        boolean isBottom = recyclerView.getLayoutManager().getChildCount() > 0
                && newState == RecyclerView.SCROLL_STATE_IDLE && isLastItemVisible(recyclerView);

        if (isBottom) {
            loading = loadMore(recyclerView);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    public boolean isLastItemVisible(RecyclerView recyclerView) {
        int lastVisibleItemPosition = recyclerView.getChildLayoutPosition(recyclerView
                .getChildAt(recyclerView.getChildCount() - 1));
        // Compares the adapter position of the bottom-most attached child with the last index. For
        // example, with 20 items, a child at position 19 gives true.
        return lastVisibleItemPosition >= recyclerView.getLayoutManager().getItemCount() - 1;
    }

    public abstract boolean loadMore(RecyclerView recyclerView);

    public boolean getLoading() {
        return loading;
    }

    /**
     * 重置状态.
     */
    public void reset() {
        loading = false;
    }
}
