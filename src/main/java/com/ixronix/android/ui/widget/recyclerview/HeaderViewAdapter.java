package com.ixronix.android.ui.widget.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.List;

/**
 * Wraps a list's adapter with rows of its own: the header container first, then the adapter's
 * items, then the footer container and the load-more container. The wrapped adapter keeps its
 * own positions: changes it reports are passed on shifted by the header row, and it is told when
 * it joins or leaves the list. The empty view stays where its caller placed it, as a ListView's
 * does: it is shown once the adapter reports that it has no items, and hidden while it has some.
 */
public class HeaderViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    private static final int TYPE_LOAD_MORE = Integer.MIN_VALUE + 2;

    private static final int HEADER_COUNT = 1;
    private static final int FOOTER_COUNT = 2;

    private final RecyclerView.Adapter mAdapter;
    private final ViewGroup mHeaderContainer;
    private final ViewGroup mFooterContainer;
    private final ViewGroup mLoadMoreContainer;
    private final View mEmptyView;

    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + HEADER_COUNT, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart + HEADER_COUNT, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
            notifyItemRangeInserted(positionStart + HEADER_COUNT, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
            notifyItemRangeRemoved(positionStart + HEADER_COUNT, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            if (itemCount == 1) {
                notifyItemMoved(fromPosition + HEADER_COUNT, toPosition + HEADER_COUNT);
            } else {
                notifyDataSetChanged();
            }
        }
    };

    public HeaderViewAdapter(RecyclerView.Adapter adapter, ViewGroup headerContainer, ViewGroup footerContainer,
                             ViewGroup loadMoreContainer, View emptyView) {
        mAdapter = adapter;
        mHeaderContainer = headerContainer;
        mFooterContainer = footerContainer;
        mLoadMoreContainer = loadMoreContainer;
        mEmptyView = emptyView;
        if (mAdapter != null) {
            mAdapter.registerAdapterDataObserver(mObserver);
        }
    }

    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    public int getHeaderCount() {
        return HEADER_COUNT;
    }

    public int getFooterCount() {
        return FOOTER_COUNT;
    }

    private int innerCount() {
        return mAdapter == null ? 0 : mAdapter.getItemCount();
    }

    private void updateEmptyView() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(innerCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return HEADER_COUNT + innerCount() + FOOTER_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < HEADER_COUNT) {
            return TYPE_HEADER;
        }
        int middle = innerCount();
        if (position < HEADER_COUNT + middle) {
            return mAdapter.getItemViewType(position - HEADER_COUNT);
        }
        return position == HEADER_COUNT + middle ? TYPE_FOOTER : TYPE_LOAD_MORE;
    }

    @Override
    public long getItemId(int position) {
        int type = getItemViewType(position);
        if (isOwnType(type)) {
            return type;
        }
        return mAdapter.getItemId(position - HEADER_COUNT);
    }

    private static boolean isOwnType(int type) {
        return type == TYPE_HEADER || type == TYPE_FOOTER || type == TYPE_LOAD_MORE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                return new ContainerHolder(detach(mHeaderContainer));
            case TYPE_FOOTER:
                return new ContainerHolder(detach(mFooterContainer));
            case TYPE_LOAD_MORE:
                return new ContainerHolder(detach(mLoadMoreContainer));
            default:
                return mAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    /**
     * A container is one view: it leaves whatever parent it still has before a new row takes it.
     */
    private static View detach(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        if (!(view.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof ContainerHolder)) {
            mAdapter.onBindViewHolder(holder, position - HEADER_COUNT);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (!(holder instanceof ContainerHolder)) {
            mAdapter.onBindViewHolder(holder, position - HEADER_COUNT, payloads);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof ContainerHolder)) {
            mAdapter.onViewRecycled(holder);
        }
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof ContainerHolder)) {
            return mAdapter.onFailedToRecycleView(holder);
        }
        return super.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof ContainerHolder) {
            // Own rows take the whole width of a staggered grid.
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        } else {
            mAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof ContainerHolder)) {
            mAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            // Own rows take the whole width of a grid; items keep the spans the grid gave them.
            final GridLayoutManager grid = (GridLayoutManager) lm;
            final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isOwnType(getItemViewType(position))) {
                        return grid.getSpanCount();
                    }
                    return inner == null ? 1 : inner.getSpanSize(position - HEADER_COUNT);
                }
            });
        }
        if (mAdapter != null) {
            mAdapter.onAttachedToRecyclerView(recyclerView);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (mAdapter != null) {
            mAdapter.onDetachedFromRecyclerView(recyclerView);
        }
    }

    static class ContainerHolder extends RecyclerView.ViewHolder {
        ContainerHolder(View itemView) {
            super(itemView);
        }
    }
}
