/*
 * Extends a RecyclerView so that any adapter set on it is wrapped in a HeaderViewAdapter. The
 * wrapper also gets three lazily created containers (a header LinearLayout, a footer LinearLayout
 * and a FrameLayout for the load-more footer) and an optional empty view. Load-more runs through a
 * scroll listener whose loadMore callback switches the LoadMoreFooterView to LOADING and calls the
 * OnLoadMoreListener, unless a refresh is in progress; resetLoading returns it to idle. Touch
 * handling can intercept whole gestures on demand, or leave alone gestures that start on
 * registered ignored header views. The empty view must be set before setAdapter, because each
 * setAdapter call builds a new wrapper from the current containers and empty view.
 */
package com.ixronix.android.ui.widget.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixronix.common.res.R;
import com.ixronix.proxy.ui.IRecycleViewProxy;

import java.util.ArrayList;
import java.util.List;

public class IRecyclerView extends BetterRecyclerView implements IRecycleViewProxy {

    private static final String TAG = "IRecyclerView";

    private List<View> mIgnoreView = new ArrayList<View>();
    private boolean mIsRefreshing;
    private boolean mInterceptTouchEvent;
    private LoadMoreFooterView mLoadMoreFooterView;
    private View mEmptyView;
    private LoadMoreScrollListener mOnLoadMoreScrollListener;
    private OnLoadMoreListener mOnLoadMoreListener;
    private View.OnTouchListener mOnTouchListener;
    /**
     * Enable/disable load more.
     */
    private boolean mLoadMoreEnabled;
    /**
     * Container to contain the real header views.
     */
    private LinearLayout mHeaderViewContainer;
    /**
     * Container to contain FooterView.
     * And we can only add <strong>one</strong> FooterView to this container.
     */
    private FrameLayout mLoadMoreFooterContainer;
    private LinearLayout mFooterViewContainer;
    /**
     * This header adapter is a wrapper of the user's adapter.
     */
    private HeaderViewAdapter mHeaderViewAdapter;

    public IRecyclerView(Context context) {
        this(context, null);
    }

    public IRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attributes are read with loadMoreEnabled defaulting to true and the footer layout id
        // defaulting to -1, which means no footer is inflated. The TypedArray is recycled in
        // finally even if a read throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IRecyclerView, defStyle, 0);
        boolean loadMoreEnabled;
        int loadMoreFooterLayoutId;
        try {
            loadMoreEnabled = a.getBoolean(R.styleable.IRecyclerView_loadMoreEnabled, true);
            loadMoreFooterLayoutId = a.getResourceId(R.styleable.IRecyclerView_loadMoreFooterLayout, -1);
        } finally {
            a.recycle();
        }

        setLoadMoreEnabled(loadMoreEnabled);
        if (loadMoreFooterLayoutId != -1) {
            // The inflated layout's root must be a LoadMoreFooterView, or the cast throws
            // ClassCastException. It is inflated without a parent, so its root layout params from
            // XML are not applied.
            setLoadMoreFooterView((LoadMoreFooterView) LayoutInflater.from(context).inflate(loadMoreFooterLayoutId, null));
        }
    }

    public boolean isInterceptTouchEvent() {
        return mInterceptTouchEvent;
    }

    /**
     *
     * 设置是否拦截该手势,且不让RecycleView消费,除了RecyclerView内部的onTouch 事件外.其它的View控件的onTouch 事件也不会被消费
     */

    public void setInterceptTouchEvent(boolean interceptTouchEvent) {
        // The flag is only read when no ignored views are registered; see onInterceptTouchEvent.
        mInterceptTouchEvent = interceptTouchEvent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {

        // With no ignored views, a true intercept flag takes every gesture away from the children
        // and keeps it in this view.
        if (mIgnoreView == null || mIgnoreView.size() == 0) {
            return isInterceptTouchEvent() || super.onInterceptTouchEvent(e);

        }
        boolean ret = false;
        // The decision is made on ACTION_DOWN and kept in ignore for the rest of the gesture.
        // While ignore is set, later events return false, so this view never intercepts and the
        // ignored view keeps the gesture. The intercept flag is not read on this path.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            if (isChildIntercept(e)) {
                ignore = true;
            } else {
                ignore = false;
                ret = super.onInterceptTouchEvent(e);
            }
        } else if (!ignore) {
            ret = super.onInterceptTouchEvent(e);
        }
        return ret;
    }

    /**
     * 当前手势的 ACTION_DOWN 事件是否落在某一个忽略的 View 内
     */
    boolean ignore = false;

    private boolean isChildIntercept(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        Rect r = new Rect();
        boolean ret = false;
        // Every ignored view is checked, and one hit is enough to return true.
        for (View view : mIgnoreView) {
            Rect frame = new Rect();
            mHeaderViewContainer.getGlobalVisibleRect(frame);

            view.getHitRect(r);

            // A hit rect is in its parent's coordinates, and offsetting it by the header
            // container's position turns it into this view's coordinates. This holds only for
            // direct children of the header container. Example: a rect from 10 to 60 in a
            // container at y 200 becomes 210 to 260, so a touch at y 230 matches.
            r.offset((int) mHeaderViewContainer.getX(), (int) mHeaderViewContainer.getY());

            if (r.contains((int) x, (int) y)) {
                ret = true;
            }
        }
        return ret;
    }

    private View findItemParent(View view) {

        if (view.getParent() instanceof IRecyclerView) {
            return view;
        }

        return findItemParent((View) view.getParent());

    }

    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {

        return super.onInterceptHoverEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // The touch listener sees every event before normal dispatch, but its return value is
        // ignored, so it can watch gestures without consuming them.
        if (mOnTouchListener != null) {
            mOnTouchListener.onTouch(this, ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {

        return super.onTouchEvent(e);
    }

    @SuppressWarnings("unused")
    public void setRefreshing(boolean isRefreshing) {
        mIsRefreshing = isRefreshing;
        // Starting a refresh hides the footer, and while mIsRefreshing is true, loadMore starts
        // nothing.
        if (mIsRefreshing) {
            setLoadMoreStatus(LoadMoreFooterView.LoadStatus.GONE);
        }
    }

    /**
     * Set an empty view which is passed to the adapter wrapper when the adapter is set.
     *
     * @param emptyView the empty view which will be displayed.
     */
    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
    }

    /**
     * Enable/disable load more.
     * If you set it false, the {@link #setOnLoadMoreListener(OnLoadMoreListener)} method will
     * not take effect.
     *
     * @param isEnabled enable/disable load more
     */
    public void setLoadMoreEnabled(boolean isEnabled) {
        mLoadMoreEnabled = isEnabled;
        if (mLoadMoreEnabled) {
            // The scroll listener is created once and reused. Re-enabling removes it before adding
            // it again, so it is never registered twice.
            if (mOnLoadMoreScrollListener == null) {
                mOnLoadMoreScrollListener = new LoadMoreScrollListener() {
                    @Override
                    public boolean loadMore(RecyclerView recyclerView) {
                        // Returns true only when a load was started, which needs no refresh
                        // running and a listener set. The listener receives the footer view, which
                        // is null if none was set.
                        if (!mIsRefreshing && null != mOnLoadMoreListener) {
                            setLoadMoreStatus(LoadMoreFooterView.LoadStatus.LOADING);
                            mOnLoadMoreListener.onLoadMore(mLoadMoreFooterView);
                            // Scrolls toward Integer.MAX_VALUE, beyond the last position, so the
                            // list moves to its end.
                            smoothScrollToPosition(Integer.MAX_VALUE);
                            return true;
                        } else {
                            return false;
                        }
                    }
                };
            } else {
                removeOnScrollListener(mOnLoadMoreScrollListener);
            }

            addOnScrollListener(mOnLoadMoreScrollListener);
        } else {
            if (mOnLoadMoreScrollListener != null) {
                removeOnScrollListener(mOnLoadMoreScrollListener);
            }
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
        if (mOnLoadMoreListener != null && mLoadMoreFooterView != null) {
            // The retry lambda reads mOnLoadMoreListener only when retry fires, so it calls
            // whichever listener is current at that time.
            mLoadMoreFooterView.setOnRetryListener(v -> mOnLoadMoreListener.onLoadMore(v));
        }
    }

    public void setLoadMoreStatus(LoadMoreFooterView.LoadStatus status) {
        // Without a footer view, status changes are dropped.
        if (mLoadMoreFooterView != null) {
            mLoadMoreFooterView.setStatus(status);
        }
    }

    public boolean isLoading() {
        // Returns false when load more was never enabled, because the scroll listener is only
        // created then.
        return mOnLoadMoreScrollListener != null && mOnLoadMoreScrollListener.getLoading();
    }

    public void resetLoading() {
        // Clears both the refreshing flag and the scroll listener's loading state and hides the
        // footer, so the next loadMore can start.
        mIsRefreshing = false;
        if (mOnLoadMoreScrollListener != null) {
            mOnLoadMoreScrollListener.reset();
        }
        setLoadMoreStatus(LoadMoreFooterView.LoadStatus.GONE);
    }

    public void setLoadMoreFooterView(LoadMoreFooterView view) {
        // A different footer replaces the current one in the container; passing the same view
        // again changes nothing.
        if (mLoadMoreFooterView != null && mLoadMoreFooterView != view) {
            removeLoadMoreFooterView();
        }

        if (mLoadMoreFooterView != view) {
            mLoadMoreFooterView = view;

            // Retry is wired here if a load-more listener is already set; otherwise
            // setOnLoadMoreListener wires it.
            if (mOnLoadMoreListener != null) {
                mLoadMoreFooterView.setOnRetryListener(v -> mOnLoadMoreListener.onLoadMore(v));
            }

            // The container is created here if needed, so a footer set before setAdapter is
            // already inside the container the wrapper receives.
            ensureLoadMoreFooterContainer();
            mLoadMoreFooterContainer.addView(view);
        }
    }

    @SuppressWarnings("unused")
    public LoadMoreFooterView getLoadMoreFooterView() {
        return mLoadMoreFooterView;
    }

    public List<View> getIgnoreView() {
        return mIgnoreView;
    }

    public void addIgnoreHeadView(View ignoreHeadView) {
        // Views added here are hit-tested by isChildIntercept as direct children of the header
        // container. Once the list is non-empty, gestures that start on them are never
        // intercepted.
        mIgnoreView.add(ignoreHeadView);
    }

    /**
     * <b>Only get</b> the container contains the real header view, not contains the wrapped header.
     *
     * @return the container of real header view.
     */
    @SuppressWarnings("unused")
    public LinearLayout getHeaderContainer() {
        ensureHeaderViewContainer();
        return mHeaderViewContainer;
    }

    @SuppressWarnings("unused")
    public LinearLayout getFooterContainer() {
        ensureFooterViewContainer();
        return mFooterViewContainer;
    }

    public FrameLayout getLoadMoreFooterContainer() {
        ensureLoadMoreFooterContainer();
        return mLoadMoreFooterContainer;
    }

    /**
     * Add a header view.
     */
    @Override
    public void addHeaderView(View view) {

        ensureHeaderViewContainer();

        // addView gives the view default LinearLayout params if it has none, so the height check
        // below always finds params. A MATCH_PARENT header makes the whole container match its
        // parent.
        mHeaderViewContainer.addView(view);

        if (view.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) {
            mHeaderViewContainer.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        Adapter adapter = getAdapter();
        if (adapter != null) {
            // Position 0 of the wrapper, the slot treated here as the header row, is marked
            // changed so it is bound again.
            adapter.notifyItemChanged(0);
        }
    }

    public void addFooterView(View view) {

        ensureFooterViewContainer();

        mFooterViewContainer.addView(view);

        Adapter adapter = getAdapter();
        if (adapter != null) {
            // getAdapter returns the wrapper here. For example, 12 items with 2 footer rows marks
            // position 10 as changed.
            adapter.notifyItemChanged(adapter.getItemCount() - mHeaderViewAdapter.getFooterCount());
        }

    }

    /**
     * Returns the wrapper adapter, not the user's original adapter.
     * It is null until an adapter has been set.
     *
     * @return the HeaderViewAdapter created through {@link #setAdapter(Adapter)} method.
     */
    @SuppressWarnings("unused")
    public HeaderViewAdapter getHeaderAdapter() {
        return mHeaderViewAdapter;
    }

    @Override
    public Adapter getAdapter() {
        return super.getAdapter();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // All three containers exist before wrapping, so the wrapper never receives null ones; the
        // empty view is passed as currently set.
        ensureHeaderViewContainer();
        ensureFooterViewContainer();
        ensureLoadMoreFooterContainer();

        mHeaderViewAdapter = new HeaderViewAdapter(adapter, mHeaderViewContainer, mFooterViewContainer, mLoadMoreFooterContainer, mEmptyView);

        // Every call builds a fresh wrapper, so getAdapter returns the HeaderViewAdapter rather
        // than the adapter passed in.
        super.setAdapter(mHeaderViewAdapter);
    }

    private void ensureLoadMoreFooterContainer() {
        if (mLoadMoreFooterContainer == null) {
            mLoadMoreFooterContainer = new FrameLayout(getContext());
            mLoadMoreFooterContainer.setLayoutParams(
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void ensureHeaderViewContainer() {
        if (mHeaderViewContainer == null) {
            mHeaderViewContainer = new LinearLayout(getContext());
            mHeaderViewContainer.setOrientation(LinearLayout.VERTICAL);
            mHeaderViewContainer.setLayoutParams(
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void ensureFooterViewContainer() {
        if (mFooterViewContainer == null) {
            mFooterViewContainer = new LinearLayout(getContext());
            mFooterViewContainer.setOrientation(LinearLayout.VERTICAL);
            mFooterViewContainer.setLayoutParams(
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void removeLoadMoreFooterView() {
        if (mLoadMoreFooterContainer != null) {
            mLoadMoreFooterContainer.removeView(mLoadMoreFooterView);
        }
    }

    public int getHeadCount() {
        // Needs setAdapter to have run, since the wrapper is only created there. The spacing
        // decorations call this for every item.
        return mHeaderViewAdapter.getHeaderCount();
    }

    public View.OnTouchListener getTouchListener() {
        return mOnTouchListener;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // For direction below 1 (upward), returns false whenever the first attached child's top is
        // 0 or more, even if the default check says the list can still scroll. For example, a
        // first child at top 0 gives false.
        if (direction < 1) {
            boolean original = super.canScrollVertically(direction);
            return original && !(getChildAt(0) != null && getChildAt(0).getTop() >= 0);
        } else {
            return super.canScrollVertically(direction);
        }
    }

    public void setTouchListener(View.OnTouchListener listener) {
        mOnTouchListener = listener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore(View v);
    }

}
