/*
 * Keeps the layout at a remembered baseline height when a large height change arrives and reports
 * that change to a ResizeListener instead. Small changes within bottomBarHeight resize the layout
 * and go to a BottomBarDrawerListener. onSizeChanged sets the baseline currentHeight. onMeasure,
 * which runs first in each pass, compares the requested height with the baseline and queues large
 * or unchanged heights in measuredHeights. onLayout then compares the first and last queued
 * heights to pick start, end or progress callbacks, and empties the queue.
 */
package com.lantavel.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixronix.android.utils.ViewUtils;

import java.util.ArrayList;

public class ResizeLayout extends RelativeLayout {
    private final static String TAG = "ResizeLayout";
    /**
     * 用来记录当前布局的高度
     */
    private int currentHeight = 0;
    /**
     * 键盘的最小高度阈值
     */
    private int minHeightThreshold = ViewUtils.dp2Px(7.0F);
    /**
     * 底部bar高度，一般情况下键盘高度改变这个值否则视为底部bar变化
     */
    private int bottomBarHeight = ViewUtils.BOTTOM_BAR_HEIGHT;

    /*
     * 用来记录键盘可能的大小，或的上一个和最后一个就可以确定键盘是收缩还是扩展
     * 或键盘是否已经缩回
     */
    private ArrayList<Integer> measuredHeights = new ArrayList<>();

    /*
     * 默认键盘是缩回的
     */
    private boolean isExpanded = false;
    private Context context;

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * 处理底部bar显示和隐藏
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The baseline is taken while none is set yet (at or below the threshold, as with the
        // starting 0) or when the change is small and nonzero; a large change leaves the old
        // baseline in place.
        if (!isAboveThreshold() || isNearlyEqual(h, oldh)) {
            currentHeight = h;
        }
        // Checked after the update above. A small nonzero change is read as the bottom bar: growth
        // means it was hidden, shrinking means it appeared.
        if (isAboveThreshold() && isNearlyEqual(h, oldh)) {
            if (h > oldh) {
                if (bottomBarDrawerListener != null) {
                    bottomBarDrawerListener.onBottomBarHide();
                }
            } else {
                if (bottomBarDrawerListener != null) {
                    bottomBarDrawerListener.onBottomBarShow();
                }
            }
        }
    }

    /**
     * @return 差别是否不超过底部bar的高度（相等时为false）
     */
    private boolean isNearlyEqual(int h1, int h2) {
        // Identical heights count as not nearly equal, so onMeasure queues an unchanged height
        // just as it queues a large change.
        if (h1 == h2) {
            return false;
        }
        return Math.abs(h1 - h2) <= bottomBarHeight;
    }


    /**
     * means keyboard is open
     */
    private boolean isAboveThreshold() {
        return currentHeight > minHeightThreshold;
    }

    /**
     * 该方法在onSizeChanged之前调用
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // UNSPECIFIED specs resolve to 0.
        final int measureHeight = resolveMeasuredSize(heightMeasureSpec);

        if (isAboveThreshold()) {
            final int mode = MeasureSpec.getMode(heightMeasureSpec);
            int measuredHeightSpec;
            // Small changes pass through so the layout follows the bottom bar. Other heights are
            // measured at the baseline, and the requested height is queued for onLayout.
            if (isNearlyEqual(measureHeight, currentHeight)) {
                measuredHeightSpec = MeasureSpec.makeMeasureSpec(measureHeight, mode);
            } else {
                // 变化较大时保持当前高度，并记录测量高度供onLayout判断键盘的展开与收起
                measuredHeightSpec = MeasureSpec.makeMeasureSpec(currentHeight, mode);
                measuredHeights.add(measureHeight);
            }
            super.onMeasure(widthMeasureSpec, measuredHeightSpec);

        } else {
            //default behaviour
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * onLayout在onMeasure之后被调用，根据记录的测量高度判断键盘的展开与收起
     */
    @Override
    protected void onLayout(boolean b, int l, int t, int r, int b1) {
        super.onLayout(b, l, t, r, b1);
        // Fewer than two queued heights give nothing to compare, so a single one is discarded.
        if (measuredHeights.size() >= 2) {
            if (currentHeight < minHeightThreshold) return;
            final int first = measuredHeights.get(0);

            final int last = measuredHeights.get(measuredHeights.size() - 1);
            // Worked example: baseline 1800 with 1800 then 1000 queued gives first ==
            // currentHeight, so onResizeStart(800) and then onResizeProgress(800). Queuing 1000
            // then 1800 gives last == currentHeight, so onResizeEnd(0).
            final int diff = currentHeight - last;

            if (first == last) {
                //no real change
                measuredHeights.clear();
            } else {
                // keyboard expanded
                if (first == currentHeight) {
                    // isExpanded only changes while a listener is set.
                    if (resizeListener != null) {
                        resizeListener.onResizeStart(diff);
                        isExpanded = true;
                    }
                } else if (last == currentHeight) {
                    // keyboard shrinked
                    if (resizeListener != null) {
                        resizeListener.onResizeEnd(diff);
                        isExpanded = false;
                    }
                }
            }
            // Fires on the pass that called onResizeStart and on any later evaluated pass while
            // still expanded.
            if (isExpanded && resizeListener != null) {
                resizeListener.onResizeProgress(diff);
            }
            measuredHeights.clear();
        } else {
            measuredHeights.clear();
        }
    }

    /**
     * 当MeasureSpec.EXACTLY或MeasureSpec.AT_MOST时返回高度值，其他为0
     */
    private int resolveMeasuredSize(int measureSpec) {
        final int mode = MeasureSpec.getMode(measureSpec);
        final int measuredSize = MeasureSpec.getSize(measureSpec);
        int h = 0;
        if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.EXACTLY) {
            h = measuredSize;
        }
        return h;
    }

    private ResizeListener resizeListener;

    public void setOnResizeListener(ResizeListener resizeListener) {
        this.resizeListener = resizeListener;
    }

    /**
     * Each value passed is the baseline minus the latest queued height, as computed in onLayout.
     */
    public interface ResizeListener {
        void onResizeStart(int height);

        void onResizeEnd(int height);

        void onResizeProgress(int progress);
    }

    public BottomBarDrawerListener getOnBottomBarDrawerListener() {
        return bottomBarDrawerListener;
    }

    public void setOnBottomBarDrawerListener(BottomBarDrawerListener bottomBarDrawerListener) {
        this.bottomBarDrawerListener = bottomBarDrawerListener;
    }

    private BottomBarDrawerListener bottomBarDrawerListener;

    /**
     * Driven by onSizeChanged, and only for small nonzero height changes.
     */
    public interface BottomBarDrawerListener {
        void onBottomBarHide();

        void onBottomBarShow();
    }
}
