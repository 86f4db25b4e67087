/*
 * Adds pull-down refresh and pull-up load-more to a multi-column list. During a drag, finger
 * movement divided by a damping ratio grows either the header's visible height (when the first
 * position shows) or the footer's bottom margin (when the last item shows). On release the view
 * may set a refreshing or loading flag and call the listener, then a Scroller animates the header
 * or footer back, with computeScroll applying each frame. The view registers itself as the base
 * class's scroll listener to record the item count and forwards scroll callbacks to any listener
 * set by the caller. Callers end each operation with stopRefresh or stopLoadMore.
 */
package com.garvobex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListAdapter;
import android.widget.Scroller;
import android.widget.TextView;

import com.huewu.pla.lib.MultiColumnListView;
import com.huewu.pla.lib.internal.PLA_AbsListView;

/**
 * 瀑布式listview，可以下拉刷新<br>
 */
public class StaggeredListView extends MultiColumnListView implements
        PLA_AbsListView.OnScrollListener {

    // ===========================================================
    // Constants
    // ===========================================================

    /***
     * 回弹header
     */
    private static final int SCROLL_MODE_HEADER = 0;

    /***
     * 回弹footer
     */
    private static final int SCROLL_MODE_FOOTER = 1;

    /***
     * 滑动回弹时间
     */
    private static final int SCROLL_DURATION = 400;

    /***
     * 上拉加载更多的阈值
     */
    private static final int PULL_LOAD_THRESHOLD = 50;

    /***
     * 阻尼比例
     */
    private static final float DAMPING_RATIO = 1.8f;

    // ===========================================================
    // Fields
    // ===========================================================

    /***
     * 滑动辅助类
     */
    private Scroller scroller;

    /****
     * 滑动回调
     */
    private PLA_AbsListView.OnScrollListener scrollListener;

    /**
     * Receives onRefresh and onLoadMore; when null the header and footer states still change but
     * nobody is notified.
     */
    private XListView.OnXListViewListener xListViewListener;

    /**
     * Its visible height is the pull-down distance, changed both by touch moves and by the
     * spring-back animation.
     */
    private XListViewHeader headerView;

    // header view content, use it to calculate the Header's height. And hide it
    // when disable pull refresh.
    private View headerContent;

    // 刷新时间
    private TextView refreshTimeView;

    /**
     * Built in init but only added to the list in setAdapter; its bottom margin is the pull-up
     * distance.
     */
    private XListViewFooter footerView;

    /***
     * 是否允许上拉加载
     */
    private boolean pullLoadEnable;
    /**
     * True from startLoadMore until stopLoadMore; while set, footer state is not updated by
     * dragging and release does not start another load.
     */
    private boolean pullLoading;
    /**
     * Cached from onScroll so onTouchEvent can tell when the last item is the last visible one.
     */
    private int totalItemCount;

    /***
     * 拉动模式：0=header, 1=footer
     */
    private int scrollMode;

    /***
     * 最后y点
     */
    private float lastY = -1; // save event y

    /***
     * 刷新阈值（高度超过该值时才执行刷新）
     */
    private int refreshThreshold = XListViewHeader.HEADER_HEIGHT;

    /***
     * 是否允许下拉刷新
     */
    private boolean pullRefreshEnable = true;

    /***
     * 是否正在刷新
     */
    private boolean refreshing = false;
    /**
     * Keeps the footer from being added more than once when setAdapter is called repeatedly.
     */
    private boolean footerAdded = false;

    // ===========================================================
    // Costructors
    // ===========================================================

    public StaggeredListView(Context context) {
        super(context);
        // Every constructor funnels into init, so the header, footer and scroller always exist
        // after construction.
        init(context);
    }

    public StaggeredListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StaggeredListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // The decelerating Scroller produces the spring-back values that computeScroll reads each
        // frame.
        scroller = new Scroller(context, new DecelerateInterpolator());
        // Registers through super because this class's override only stores the caller's listener;
        // onScroll here records totalItemCount and then forwards.
        super.setOnScrollListener(this);

        // init header view
        headerView = new XListViewHeader(context);
        headerContent = headerView.getContentVew();

        // The header becomes the list's first position, which is why position 0 in onTouchEvent
        // means the header is at the top.
        addHeaderView(headerView);

        // init footer view
        footerView = new XListViewFooter(context);
        footerView.initView();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added before super.setAdapter so it is part of the list the new adapter is
        // shown in.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView);
        }
        super.setAdapter(adapter);
    }

    /**
     * enable or disable pull down refresh feature.
     *
     * @param enable
     */
    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (!pullRefreshEnable) { // disable, hide the content
            // INVISIBLE hides the content but keeps its space; with the flag false, dragging
            // changes height without ever reaching the ready state.
            headerContent.setVisibility(View.INVISIBLE);
        } else {
            headerContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * enable or disable pull up load more feature.
     *
     * @param enable
     */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (!pullLoadEnable) {
            // With the content collapsed and no click listener, neither a pull nor a tap can start
            // a load.
            footerView.collapseContent();
            footerView.setOnClickListener(null);
        } else {
            // Clears any leftover loading flag so a new pull or tap can trigger a load.
            pullLoading = false;
            footerView.expandContent();
            footerView.showContentView();
            footerView.setState(0); // normal
            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the footer loads more without any pull gesture.
                    startLoadMore();
                }
            });
        }
    }

    /**
     * 停止刷新
     */
    public void stopRefresh() {
        // Only acts while a refresh runs, so repeated calls are harmless.
        if (refreshing == true) {
            refreshing = false;
            // With refreshing now false, resetHeaderHeight animates the header all the way back to
            // 0.
            resetHeaderHeight();
        }
    }

    /***
     * 停止加载更多
     */
    public void stopLoadMore() {
        if (pullLoading == true) {
            pullLoading = false;
            footerView.setState(0); // normal
        }
    }

    /**
     * 设置刷新时间
     */
    public void setRefreshTime(String time) {
        // The header is built in code without a time view, so there is no time to show.
        if (refreshTimeView != null) {
            refreshTimeView.setText(time);
        }
    }

    private void notifyXScrolling() {
        // Only listeners that also implement OnHeaderScrollListener hear about header movement,
        // both during drags and on each animation frame.
        if (scrollListener instanceof XListView.OnHeaderScrollListener) {
            ((XListView.OnHeaderScrollListener) scrollListener).onScrollChanged(this);
        }
    }

    /***
     * 更新header高度
     * 
     * @param delta 总变化高度
     */
    private void updateHeaderHeight(float delta) {
        // 更新总高度
        headerView.setVisibleHeight((int) delta + headerView.getVisibleHeight());

        // 如果允许进行刷新，则更新状态
        if (pullRefreshEnable && !refreshing) {
            // 高度大于一定数值，则更新状态为可刷新状态
            if (headerView.getVisibleHeight() > refreshThreshold) {
                // Ready means releasing now would refresh; while refreshing, the state is left
                // alone. The method then calls setSelection(0) so the list stays at its first
                // position as the header grows.
                headerView.setState(1); // ready
            } else {
                headerView.setState(0); // normal
            }
        }

        // 更新到第一个可见点
        setSelection(0);
    }

    /***
     * 大于最小高度则设置最小高度
     */
    private void resetHeaderHeight() {
        // The animation target depends on whether a refresh is in progress.
        int height = headerView.getVisibleHeight();
        if (height == 0) // not visible.
        {
            // A hidden header needs no animation.
            return;
        }
        // refreshing and header isn't shown fully. do nothing.
        if (refreshing && height <= refreshThreshold) {
            // During a refresh a header no taller than the threshold is left where it is, keeping
            // the loading header in view.
            return;
        }
        // If the threshold were 100 and the header 160 tall, a running refresh scrolls from 160 by
        // -60 to 100; otherwise it scrolls by -160 to 0.
        int finalHeight = 0; // default: scroll back to dismiss header.
        // is refreshing, just scroll back to show all the header.
        if (refreshing && height > refreshThreshold) {
            finalHeight = refreshThreshold;
        }
        // Tells computeScroll to apply the scroller value to the header rather than the footer.
        scrollMode = SCROLL_MODE_HEADER;
        // trigger computeScroll
        scroller.startScroll(0, height, 0, finalHeight - height,
                SCROLL_DURATION);
        // Invalidating causes a redraw, which calls computeScroll to start applying the animation.
        invalidate();
    }

    /***
     * 更新底部高度
     * 
     * @param delta
     */
    private void updateFooterHeight(float delta) {
        // Delta is positive when pulling up because the caller negates deltaY; a margin of 40 plus
        // 15 gives 55, which is above 50 and marks the footer ready.
        int height = footerView.getBottomMargin() + (int) delta;
        if (pullLoadEnable && !pullLoading) {
            if (height > PULL_LOAD_THRESHOLD) { // height enough to invoke load
                // more.
                footerView.setState(1); // ready
            } else {
                footerView.setState(0); // normal
            }
        }
        // The margin is applied even when loading is disabled or already running; only the state
        // update is skipped.
        footerView.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = footerView.getBottomMargin();
        // Only a pulled-out footer is animated, always back to a margin of 0.
        if (bottomMargin > 0) {
            scrollMode = SCROLL_MODE_FOOTER;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin,
                    SCROLL_DURATION);
            invalidate();
        }
    }

    private void startLoadMore() {
        // The flag blocks the release trigger and footer state updates until stopLoadMore clears
        // it.
        pullLoading = true;
        footerView.setState(2); // loading
        if (xListViewListener != null) {
            xListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A value of -1 means no gesture is tracked; seeding it here gives a move arriving without
        // a prior DOWN a zero delta instead of one measured from -1.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }

        int position = getFirstPosition();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 更新Y坐标，并且获取变化高度deltaY
                float deltaY = ev.getRawY() - lastY;
                // Raw screen coordinates are used, so resizing the header inside the list does not
                // change the measured finger movement.
                lastY = ev.getRawY();
                // 在第一个可见条目0，并且有下滑或者上滑趋势
                if (position == 0
                        && (headerView.getVisibleHeight() > 0 || deltaY > 0)) {
                    // the first item is showing, header has shown or pull down.
                    updateHeaderHeight(deltaY / DAMPING_RATIO);
                    // Each damped step, e.g. a 90 px finger move down adding 50 px of header, is
                    // reported to a header scroll listener; for the footer, a 90 px move up gives
                    // -(-90)/1.8 = 50.
                    notifyXScrolling();
                } else if (getLastVisiblePosition() == totalItemCount - 1
                        && (footerView.getBottomMargin() > 0 || deltaY < 0)) {
                    // last item, already pulled up or want to pull up.
                    updateFooterHeight(-deltaY / DAMPING_RATIO);
                }
                break;
            default:
                // Every other action, including UP and CANCEL, ends the gesture and decides
                // whether to refresh or load.
                lastY = -1; // reset
                if (position == 0) {
                    // invoke refresh
                    if (pullRefreshEnable && !refreshing
                            && headerView.getVisibleHeight() > refreshThreshold) {
                        // The flag is set before onRefresh so a stopRefresh called from inside the
                        // callback finds it set.
                        refreshing = true;
                        headerView
                                .setState(2); // refreshing
                        if (xListViewListener != null) {
                            xListViewListener.onRefresh();
                        }
                    }
                    // Runs whether or not a refresh started: it settles at the threshold while
                    // refreshing, otherwise collapses to 0.
                    resetHeaderHeight();
                } else if (getLastVisiblePosition() == totalItemCount - 1) {
                    // 上拉加载更多
                    if (pullLoadEnable && !pullLoading
                            && footerView.getBottomMargin() > PULL_LOAD_THRESHOLD) {
                        startLoadMore();
                    }
                    // The footer always springs back after release, whether or not a load began.
                    resetFooterHeight();
                }
                break;
        }
        // The event always reaches the base list so ordinary scrolling still happens.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the animation has finished, which stops the frame
        // loop.
        if (scroller.computeScrollOffset()) {
            if (scrollMode == SCROLL_MODE_HEADER) {

                headerView.setVisibleHeight(scroller.getCurrY());
            } else {
                footerView.setBottomMargin(scroller.getCurrY());
            }
            // Schedules another frame so computeScroll keeps running until the scroller finishes.
            postInvalidate();
            notifyXScrolling();
        }
        super.computeScroll();
    }

    /**
     * 设置刷新和加载更多的监听
     *
     * @param l
     */
    public void setXListViewListener(XListView.OnXListViewListener l) {
        xListViewListener = l;
    }

    @Override
    public void setOnScrollListener(PLA_AbsListView.OnScrollListener l) {
        // Only stores the listener; the base class keeps calling this view, which forwards.
        scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(PLA_AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
        // Stored before forwarding so onTouchEvent compares against the latest count.
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem,
                    visibleItemCount, totalItemCount);
        }
    }

}
