/*
 * Configures ItemTouchHelper so items can be dragged after a long press and, outside grids, swiped
 * sideways. Each move and swipe is forwarded to an ItemTouchListener as adapter positions. Grid
 * layouts drag in four directions with swiping off; other layouts drag vertically and swipe toward
 * start or end. While swiping, the item fades with distance and is moved by hand, and clearView
 * restores full opacity. View holders that implement SelectionStateListener are told when a drag
 * or swipe starts and when it ends.
 */
package com.ixronix.android.ui.widget.recyclerview;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class SwipeDragCallback extends ItemTouchHelper.Callback {

    public static final float ALPHA_FULL = 1.0f;

    private final ItemTouchListener listener;
    /**
     * Captured in getMovementFlags so that onSwiped, which has no RecyclerView parameter, has one
     * to pass on.
     */
    private RecyclerView recyclerView;

    public SwipeDragCallback(ItemTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        this.recyclerView = recyclerView;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                    | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        } else {
            final int dragFlags = ItemTouchHelper.UP |
                    ItemTouchHelper.DOWN;
            final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
            return makeMovementFlags(dragFlags, swipeFlags);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Items of different view types never trade places. For a move between items of the same
        // type, the listener's boolean result is not used and true is always returned, so the
        // helper treats the move as done.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        listener.onMove2(getAdapterPositionOf(recyclerView, source),
                getAdapterPositionOf(recyclerView, target));
        return true;
    }

    private int getAdapterPositionOf(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        // Returns NO_POSITION (-1) when the holder's adapter position is not known, and that value
        // reaches the listener unchanged.
        return holder.getAdapterPosition();
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        listener.onSwiped2(getAdapterPositionOf(recyclerView, viewHolder));
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView,
                            RecyclerView.ViewHolder viewHolder, float dX, float dY,
                            int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Alpha falls linearly with swipe distance. On a 400 px wide item, a dX of -100 gives
            // 0.75, and a full-width swipe gives 0.
            final float alpha = ALPHA_FULL - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            // Drags use the helper's default drawing.
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState,
                    isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any non-idle state, drag or swipe, counts as selected.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof SelectionStateListener) {
                ((SelectionStateListener) viewHolder).onSelected();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // The swipe branch of onChildDraw changed alpha, so it is restored here when the
        // interaction ends.
        viewHolder.itemView.setAlpha(ALPHA_FULL);

        if (viewHolder instanceof SelectionStateListener) {
            ((SelectionStateListener) viewHolder).onClear();
        }
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // Swiping only takes effect where getMovementFlags returns swipe flags, so grid items
        // still cannot be swiped.
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    public interface ViewHolderAction {

        void onHolderAction(RecyclerView.ViewHolder viewHolder);
    }

    public interface SelectionStateListener {
        void onSelected();

        void onClear();
    }

    public interface ItemTouchListener {
        boolean onMove2(int from, int to);

        void onSwiped2(int position);
    }
}
