package com.ixronix.echo.ui2.sound.positions;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Answers the position questions of the page calculator from a RecyclerView and its
 * LinearLayoutManager.
 */
public class RecyclerViewWrapper {
    private final LinearLayoutManager mLayoutManager;
    private final RecyclerView mRecyclerView;

    public RecyclerViewWrapper(LinearLayoutManager layoutManager, RecyclerView recyclerView) {
        mLayoutManager = layoutManager;
        mRecyclerView = recyclerView;
    }

    public int getFirstVisiblePosition() {
        return mLayoutManager.findFirstVisibleItemPosition();
    }

    public int getLastVisiblePosition() {
        return mLayoutManager.findLastVisibleItemPosition();
    }

    /**
     * The adapter position of the attached child that shows the largest part of itself inside
     * the list, or RecyclerView.NO_POSITION when nothing is attached.
     */
    public int getMostVisiblePosition() {
        int best = RecyclerView.NO_POSITION;
        int bestVisible = -1;
        int height = mRecyclerView.getHeight();
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            View child = mRecyclerView.getChildAt(i);
            int visible = Math.min(child.getBottom(), height) - Math.max(child.getTop(), 0);
            if (visible > bestVisible) {
                bestVisible = visible;
                best = mRecyclerView.getChildAdapterPosition(child);
            }
        }
        return best;
    }
}
