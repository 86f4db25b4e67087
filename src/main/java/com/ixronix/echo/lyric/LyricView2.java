/*
 * Shows lyric rows as a vertically scrolling item group that follows playback time and user drags.
 * setLyricInfo adds the rows and copies the view's colors and sizes into each one. onTimeChanged
 * then finds the row playing at a given time, animates a scroll to it, moves the selected flag and
 * advances that row's gradient. Touch input scrolls the group directly and reports row changes
 * through an internal listener that sets the played flags. On release, the view either hands
 * velocity and limits to a fling controller or reports the selected row. computeVisibleArea
 * derives the clip rectangle and scroll limits from the first visibleLineCount rows and the focus
 * index.
 */
package com.ixronix.echo.lyric;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.ixronix.android.utils.ViewUtils;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.render.DanmakuItem;
import master.flame.danmaku.render.ItemGroup;
import rx.android.schedulers.AndroidSchedulers;

public class LyricView2 extends ItemGroup<BaseDanmaku> {
    private LyricInfo lyricInfo;
    private LyricRow currentRow;
    private LyricRow nextRow;
    private LyricRowListener listener;
    /**
     * Maps a row's linear time progress to the value used for sideways scrolling and the gradient;
     * subclasses can replace it.
     */
    protected LrcInterpolator interpolator = new ExactLrcInterpolator();
    private RectF visibleArea;
    private int touchSlop;
    private VelocityTracker velocityTracker;
    private boolean animating;
    private FlingController scrollListener;
    private float lastY;
    private float lastX;
    private int textSize;
    private int gradientStartColor;
    private int selectColor;
    private int highlightTextSize;
    private int playedColor;
    private int notNowColor;
    private int rowHeight;
    /**
     * visibleLineCount and focusIndex define the visible window. A focusIndex of -1 splits the
     * window around the viewport top.
     */
    private int visibleLineCount = 3;
    private int focusIndex;
    private boolean touching;
    private float topLimit;
    private float bottomLimit;
    private float minScrollX;
    private float maxScrollX;
    private LyricRow selectedRow;
    private ValueAnimator animator;
    /**
     * The absolute vertical drag distance since the last reset. Row callbacks fire only once it
     * exceeds half the touch slop.
     */
    private float scrollDelta;
    /**
     * Set once a row change has been reported during the current drag. notifyRowSelected reports a
     * selection only while it is set.
     */
    private boolean notified;

    // Marks the newly reached row as played before forwarding events to the external listener
    private LyricRowListener rowListener = new LyricRowListener() {
        @Override
        public void onRowChanged(LyricRow newRow, LyricRow oldRow) {
            if (newRow != null) {
                newRow.setPlayed(true);
            }
            if (oldRow != null) {
                oldRow.setPlayed(false);
            }
            if (listener != null) {
                listener.onRowChanged(newRow, oldRow);
            }
        }

        @Override
        public void onRowSelected(LyricRow selRow) {
            if (listener != null) {
                listener.onRowSelected(selRow);
            }
        }
    };

    @Override
    public void setBounds(float x, float y, float width, float height) {
        super.setBounds(x, y, width, height);
        // The visible area and scroll limits are recomputed on every call, before scrollTo(getScrollX(),
        // getScrollY()) runs.
        computeVisibleArea();
        scrollTo(getScrollX(), getScrollY());
    }

    @Override
    protected void onScrollChanged(float scrollX, float scrollY, float width, float height) {
        // Items whose width exceeds the screen width get their left edge moved to 0 and take only
        // the vertical offset. Other items take both offsets.
        for (DanmakuItem item : getItems()) {
            if (item == null) {
                continue;
            }
            if (item.getWidth() > ViewUtils.getWidth()) {
                item.getBounds().offset(-item.getBounds().left, scrollY);
                item.setBounds(item.getBounds().left, item.getBounds().top, item.getBounds().right, item.getBounds().bottom);
            } else {
                item.getBounds().offset(scrollX, scrollY);
                item.setBounds(item.getBounds().left, item.getBounds().top, item.getBounds().right, item.getBounds().bottom);
            }
        }
    }

    @Override
    protected void drawBackground(Canvas canvas, RectF visibleArea) {
    }


    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        if (visibleArea == null) {
            visibleArea = computeVisibleArea();
        }
        canvas.clipRect(visibleArea);
        for (DanmakuItem item : getItems()) {
            // The clip is set first, and then only items whose intersects(visibleArea) returns true
            // are drawn.
            if (item.intersects(visibleArea)) {
                item.draw(canvas);
            }
        }
        canvas.restore();
    }

    /**
     * Sums the heights of the first e items. An e of zero or less gives 0, and an e above the item
     * count sums all items.
     */
    public float heightOfRows(int e) {
        float l = 0;
        for (DanmakuItem item : getItems()) {
            if (e > 0) {
                l += item.getHeight();
                --e;
            } else {
                break;
            }
        }
        return l;
    }

    /**
     * 计算可见区域的大小
     */
    public RectF computeVisibleArea() {
        float availableHeight = heightOfRows(visibleLineCount);
        RectF visibleArea = new RectF();
        float viewportTop = bounds.top;

        // With -1, the area is split around viewportTop: evenly for an even line count, and with
        // the extra line above for an odd count. For example, 3 lines of 60 give availableHeight
        // 180 and half 2, so the area runs from top - 120 to top + 60.
        if (focusIndex == -1) {
            if (visibleLineCount % 2 == 0) {
                visibleArea.set(contentBounds.left, viewportTop - availableHeight / 2,
                        contentBounds.right, viewportTop + availableHeight / 2);
            } else {
                int half = (visibleLineCount + 1) / 2;
                visibleArea.set(contentBounds.left, viewportTop - (half * availableHeight) / visibleLineCount,
                        contentBounds.right,
                        viewportTop + ((visibleLineCount - half) * availableHeight) / visibleLineCount);
            }
        } else {
            // Otherwise focusIndex lines' share sits above viewportTop: focusIndex 1 of 3 lines
            // totalling 180 gives top - 60 to top + 120.
            visibleArea.set(contentBounds.left, viewportTop - (focusIndex * availableHeight) / visibleLineCount,
                    contentBounds.right,
                    viewportTop + ((visibleLineCount - focusIndex) * availableHeight) / visibleLineCount);
        }

        // Both limits are offsets from viewportTop to the area's edges, each moved inward by the
        // first row's height. With the odd-count example and a first row of 60, topLimit is 60 and
        // bottomLimit is 0. onTouchEvent passes these limits to the fling.
        topLimit = viewportTop - (visibleArea.top + heightOfRows(1));
        bottomLimit = viewportTop - (visibleArea.bottom - heightOfRows(1));

        // Example: a width of 1200 on a 1080 screen gives maxScrollX 120 and minScrollX -120. When
        // the width is below the screen's, both are 0.
        maxScrollX = getWidth() - ViewUtils.getWidth();
        if (maxScrollX < 0) {
            minScrollX = 0;
            maxScrollX = 0;
        }
        minScrollX = -maxScrollX;
        this.visibleArea = visibleArea;
        return visibleArea;
    }

    public void setLyricInfo(LyricInfo lyricInfo) {
        this.lyricInfo = lyricInfo;
        // removeAllItems() runs even when lyricInfo or its rows are null.
        removeAllItems();
        if (lyricInfo == null || lyricInfo.getRows() == null) {
            return;
        }
        // Each row takes the view's current colors, sizes and row height here, so the view's style
        // setters must run before setLyricInfo for the rows to pick them up.
        for (LyricRow row : lyricInfo.getRows()) {
            addItem((DanmakuItem) row);
            row.setNormalTextSize(textSize);
            row.setGradientStartColor(gradientStartColor);
            row.setSelectedColor(selectColor);
            row.setHighlightTextSize(highlightTextSize);
            row.setNormalColor(notNowColor);
            row.setPlayedColor(playedColor);
            row.setHeight(rowHeight);
        }
    }

    public void onTimeChanged(long timestamp) {
        if (lyricInfo == null) return;
        LyricRow newRow = findRowAt(timestamp);
        // On a row change the view scrolls to the new row, moves the selection, and scrolls the row
        // being left back to x 0.
        if (newRow != currentRow && newRow != null) {
            scrollToRow(newRow);
            if (currentRow != null) {
                currentRow.setSelected(false);
                currentRow.scrollTo(0.0F, currentRow.getScrollY());
            }
            newRow.setSelected(true);
            currentRow = newRow;
        }
        // No row covers the time, as in a gap between rows. The item after currentRow is scrolled
        // to and selected once, and nextRow remembers it so later ticks in the same gap do
        // nothing. With no currentRow, indexOf gives -1 and the first item is used. Past the last
        // row, the current row is only deselected.
        if (newRow == null) {
            int index = getItems().indexOf(currentRow);
            if (getItems().size() > index + 1) {
                LyricRow nowrRow = (LyricRow) getItems().get(index + 1);
                if (nowrRow != null && nowrRow != nextRow) {
                    scrollToRow(nowrRow);
                    nextRow = nowrRow;
                    if (currentRow != null) {
                        currentRow.setSelected(false);
                    }
                    nowrRow.setSelected(true);
                }
            } else {
                if (currentRow != null) {
                    currentRow.setSelected(false);
                }
            }
        }
        // Timestamps below 100 always scroll to 0, 0, whichever row was found.
        if (timestamp < 100) {
            scrollTo(0.0F, 0.0F);
        }
        // Runs on every tick, including ticks where no row was found, so the current row keeps its
        // sideways scroll and gradient up to date.
        animateRow(timestamp);
    }

    /**
     * 根据时间进度播放渐变效果
     *
     * @param timeStamp
     */
    public void animateRow(long timeStamp) {
        if (currentRow == null) {
            return;
        }
        // Progress is the elapsed share of the current row: a row from 2000 to 4000 at time 3000
        // gives 0.5. Times before the row's start leave the row untouched.
        if (timeStamp < currentRow.getStartTime()) {
            return;
        }
        float progress = (float) (timeStamp - currentRow.getStartTime()) / (currentRow.getEndTime() - currentRow.getStartTime());
        float interpolatedProgress = interpolator.interpolate(currentRow, progress);
        scrollRowProgress(interpolatedProgress);
        currentRow.updateGradient(interpolatedProgress);

    }

    /**
     * Rows wider than the screen scroll left in three phases: held at 0 up to progress 0.4, moved
     * linearly to -diff between 0.4 and 0.8, then held at -diff. A row 400 px wider than the
     * screen at progress 0.6 scrolls to -400 × 0.5 = -200.
     */
    public void scrollRowProgress(float progress) {
        if (touching) {
            return;
        }
        if (currentRow.getWidth() > ViewUtils.getWidth()) {
            float diff = currentRow.getWidth() - ViewUtils.getWidth();
            if (progress <= 0.4f) {
                currentRow.scrollTo(0.0F, currentRow.getScrollY());
            } else if (progress > 0.4f && progress <= 0.8f) {
                currentRow.scrollTo(-diff * (progress / 0.4f - 1), currentRow.getScrollY());
            } else {
                currentRow.scrollTo(-diff, currentRow.getScrollY());
            }
        } else {
            currentRow.scrollTo(currentRow.getScrollX(), currentRow.getScrollY());
        }
    }

    /**
     * 获取一个时间点对应的歌词行
     */
    public LyricRow findRowAt(long timestamp) {
        // Scans in item order and returns the first row whose span [start, end) holds the time.
        // Returns null in gaps or past the last row.
        for (int i = 0; i < getItems().size(); i++) {
            LyricRow row = (LyricRow) getItems().get(i);
            if (row.getStartTime() <= timestamp && row.getEndTime() > timestamp) {
                return row;
            }
        }
        return null;
    }

    /**
     * 获取一个歌词区域的歌词
     */
    public LyricRow findRowAtY(float y) {
        // Converts y into the items' coordinates as bounds.top minus y, then returns the first row
        // whose bounds strictly contain that point. A point exactly on a row edge matches no row.
        float viewportY = getBounds().top - y;
        for (int i = 0; i < getItems().size(); i++) {
            LyricRow row = (LyricRow) getItems().get(i);
            if (row.getBounds().top < viewportY && row.getBounds().bottom > viewportY) {
                return row;
            }
        }
        return null;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // The tracker is reused across gestures and recycled on UP/CANCEL or in release().
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();
                }

                velocityTracker.addMovement(event);

                lastY = event.getY();
                // A new touch stops any fling in progress and starts a fresh drag with notified
                // cleared.
                if (scrollListener != null)
                    scrollListener.stopFling();
                notified = false;
                touching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.addMovement(event);
                velocityTracker.computeCurrentVelocity(1000);
                if (visibleArea == null) {
                    visibleArea = computeVisibleArea();
                }
                if (scrollListener != null) {
                    // The velocity is in pixels per second (computed with units of 1000) and is
                    // divided by 3 before the fling.
                    int vY = (int) (velocityTracker.getYVelocity() / 3f);
                    int vX = (int) velocityTracker.getXVelocity() / 3;
                    scrollListener.fling((int) getScrollX(), (int) getScrollY(), vX, vY, (int) minScrollX, (int) maxScrollX,
                            -(int) (bounds.bottom - bounds.top) - (int) topLimit, -(int) bottomLimit);
                } else {
                    // At release, the selected row is reported only when there is no fling
                    // controller. endDrag performs the same reporting when called.
                    notifyRowSelected();
                }
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                touching = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // Finger movement is halved before being passed to scrollBy.
                float dy = (event.getY() - lastY) / 2;
                float dx = (event.getX() - lastX) / 2;
                // Only vertical movement counts toward the slop threshold.
                scrollDelta += Math.abs(dy);
                scrollBy(dx, dy);

                notifyRowChange();
                velocityTracker.addMovement(event);
                animating = false;
                break;

            default:
                break;
        }
        // Recorded after every action so that the next MOVE measures from this event.
        lastY = event.getY();
        lastX = event.getX();

        return true;
    }

    /**
     * Finds the row under the current vertical scroll. Once the drag has passed half the touch
     * slop, it reports that row when it differs from the last reported one. A null row is reported
     * only when it replaces a non-null one. Reports go through rowListener, which flips the played
     * flags before the outer listener is told.
     */
    private void notifyRowChange() {
        LyricRow selectedRow = findRowAtY(getScrollY());
        if (rowListener != null && Math.abs(scrollDelta) > touchSlop / 2) {
            if (this.selectedRow != null) {
                if (this.selectedRow != selectedRow) {
                    rowListener.onRowChanged(selectedRow, this.selectedRow);
                    notified = true;
                    this.selectedRow = selectedRow;
                }
            } else if (selectedRow != null) {
                rowListener.onRowChanged(selectedRow, this.selectedRow);
                notified = true;
                this.selectedRow = selectedRow;
            }
        }
    }

    /**
     * Reports the row at the current scroll only if a change was reported during the drag and the
     * drag passed the slop. It clears the drag state in every case.
     */
    private void notifyRowSelected() {
        if (rowListener != null && Math.abs(scrollDelta) > touchSlop / 2) {
            if (notified) {
                rowListener.onRowSelected(findRowAtY(getScrollY()));
            }
        }
        notified = false;
        scrollDelta = 0;
    }

    /**
     * Ends a drag from outside onTouchEvent, reporting the selected row under the same conditions
     * as a release.
     */
    public void endDrag() {
        notifyRowSelected();
        notified = false;
        scrollDelta = 0;
    }

    /**
     * Integer overload that also runs row-change reporting after scrolling.
     */
    public void scrollTo(int x, int y) {
        scrollTo((float) x, (float) y);
        notifyRowChange();
    }

    private void scrollToRow(LyricRow row) {
        // The target y is bounds.top minus the row's bottom, the form that findRowAtY reverses.
        float viewportY = getBounds().top - row.getBounds().bottom;
        animateScroll(getScrollY(), viewportY);
    }

    /**
     * Does nothing while the user is touching the view. Otherwise the x scroll goes to 0 at once
     * and y is animated from the old value to the new one. The animator starts on the main thread,
     * which also clears the played flag on all rows.
     */
    private void animateScroll(float oldValue, float newValue) {
        if (touching) {
            return;
        }
        animating = true;
        scrollTo(0.0F, getScrollY());
        animator = ValueAnimator.ofFloat(oldValue, newValue);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (Float) animation.getAnimatedValue();
                scrollTo(getScrollX(), animatedValue);
            }
        });
        AndroidSchedulers.mainThread().createWorker().schedule(() -> {
            animator.start();
            resetRowHighlights();
        });
    }

    /**
     * Clears only the played flag; the selected flag is left as it is.
     */
    public void resetRowHighlights() {
        for (int i = 0; i < getItems().size(); i++) {
            LyricRow row = (LyricRow) getItems().get(i);
            row.setPlayed(false);
        }
    }

    public void setGradientStartColor(int gradientStartColor) {
        this.gradientStartColor = gradientStartColor;
    }

    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setPlayedColor(int playedColor) {
        this.playedColor = playedColor;
    }


    public void setHighlightTextSize(int highlightTextSize) {
        this.highlightTextSize = highlightTextSize;
    }

    /**
     * Takes effect the next time computeVisibleArea runs, as it does on each setBounds.
     */
    public void setLayout(int visibleLineCount, int focusIndex) {
        this.focusIndex = focusIndex;
        this.visibleLineCount = visibleLineCount;
    }

    public void setVisibleLineCount(int visibleLineCount) {
        setLayout(visibleLineCount, -1);
    }

    public void setNotNowColor(int notNowColor) {
        this.notNowColor = notNowColor;
    }


    public int getHighlightTextSize() {
        return highlightTextSize;
    }

    public LyricRowListener getListener() {
        return listener;
    }


    public void setListener(LyricRowListener listener) {
        this.listener = listener;
    }

    public void setTouchSlop(int touchSlop) {
        this.touchSlop = touchSlop;
    }


    public void setRowHeight(int rowHeight) {
        this.rowHeight = rowHeight;
    }

    public void setScrollListener(FlingController scrollListener) {
        this.scrollListener = scrollListener;
    }


    /**
     * 释放
     */
    @Override
    public void release() {
        super.release();
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }


    public int getRowHeight() {
        return rowHeight;
    }

    public float getFirstRowHeight() {
        if (getItems() == null || getItems().size() == 0) {
            return 0;
        }
        return ((DanmakuItem) getItems().get(0)).getHeight();
    }
}
