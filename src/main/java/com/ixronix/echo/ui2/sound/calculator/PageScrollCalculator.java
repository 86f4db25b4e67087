package com.ixronix.echo.ui2.sound.calculator;

import android.support.v7.widget.RecyclerView;

import com.ixronix.echo.ui2.sound.playable.ActivePlayable;
import com.ixronix.echo.ui2.sound.positions.RecyclerViewWrapper;
import com.ixronix.echo.ui2.sound.provider.ListItemProvider;

/**
 * Keeps one item of a paged list active: when the list comes to rest the most visible item is
 * activated and the one active before is deactivated.
 */
public class PageScrollCalculator {
    private final ListItemProvider mItemProvider;
    private final RecyclerViewWrapper mPositions;
    private int mActiveIndex = RecyclerView.NO_POSITION;

    public PageScrollCalculator(ListItemProvider itemProvider, RecyclerViewWrapper positions) {
        mItemProvider = itemProvider;
        mPositions = positions;
    }

    /** The list stopped: the item that fills the page becomes the active one. */
    public void onScrollStateIdle() {
        int position = mPositions.getMostVisiblePosition();
        if (position == RecyclerView.NO_POSITION || position >= mItemProvider.listItemSize()) {
            return;
        }
        setActiveItem(position);
    }

    /**
     * Called on every scroll step with the last scroll state. While the list moves nothing is
     * switched; when it reports idle (a scroll by code, without drag) the page is settled.
     */
    public void onScrolled(int scrollState) {
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE && mItemProvider.listItemSize() > 0) {
            onScrollStateIdle();
        }
    }

    private void setActiveItem(int position) {
        if (position == mActiveIndex) {
            return;
        }
        int oldIndex = mActiveIndex;
        if (oldIndex != RecyclerView.NO_POSITION) {
            ActivePlayable old = mItemProvider.getListItem(oldIndex);
            if (old != null) {
                old.deactivate(oldIndex);
            }
        }
        mActiveIndex = position;
        ActivePlayable current = mItemProvider.getListItem(position);
        if (current != null) {
            current.setActive(position);
        }
    }
}
