/*
 * Scrolls a row of adapter items sideways, attaching only those in view. Drags and flings only
 * change the target offset nextX and request a layout; onLayout does the work. It clamps the
 * target, takes dx as the old offset minus the target, and drops children that the shift would
 * push out of view into per-type recycle lists. It then fills the gaps on the right and left from
 * those lists and lays the row out from displayOffset. The attached children always cover
 * positions leftViewIndex+1 through rightViewIndex-1, and onLayout and the gesture callbacks lock
 * on the view while changing offsets.
 */
package com.garvobex.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A list laid out left to right. Only the items in view are attached; items scrolled out are kept
 * per view type and handed back to the adapter for reuse. Drags and flings scroll it, a tap on an
 * item reports it to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /** Position of the first attached child. */
    private int leftViewIndex = -1;
    /** Position of the last attached child. */
    private int rightViewIndex = 0;
    /** Horizontal scroll offset of the whole list, in pixels. */
    private int currentX;
    /**
     * Target offset, written by drags and flings and applied by the next onLayout.
     */
    private int nextX;
    /** Largest offset, known once the last item has been laid out. */
    private int maxX = Integer.MAX_VALUE;
    /** Left edge of the first attached child relative to the view. */
    private int displayOffset;
    /**
     * Drives flings; each layout pass reads its current X as the new target.
     */
    private Scroller scroller;
    private GestureDetector gesture;
    /**
     * One list per adapter view type, indexed by getItemViewType.
     */
    private final List<List<View>> recycled = new ArrayList<List<View>>();
    /**
     * Set by the observer so the next layout rebuilds every child while keeping the scroll offset.
     */
    private boolean dataChanged;

    public HorizontalListView(Context context) {
        super(context);
        init();
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        scroller = new Scroller(getContext());
        gesture = new GestureDetector(getContext(), gestureListener);
        reset();
    }

    /**
     * Returns to the start with no children; maxX becomes unknown again until the last item is
     * laid out.
     */
    private void reset() {
        leftViewIndex = -1;
        rightViewIndex = 0;
        displayOffset = 0;
        currentX = 0;
        nextX = 0;
        maxX = Integer.MAX_VALUE;
        removeAllViewsInLayout();
    }

    private final DataSetObserver dataObserver = new DataSetObserver() {
        // Only sets a flag, because the rebuild must happen inside onLayout where children may be
        // added and removed.
        @Override
        public void onChanged() {
            dataChanged = true;
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            clearRecycled();
            reset();
            invalidate();
            requestLayout();
        }
    };

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering keeps the old adapter's changes from laying out this view again.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        clearRecycled();
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
            for (int i = 0; i < adapter.getViewTypeCount(); i++) {
                recycled.add(new ArrayList<View>());
            }
        }
        reset();
        requestLayout();
    }

    /**
     * The new adapter's type count sets how many lists there are.
     */
    private void clearRecycled() {
        recycled.clear();
        if (adapter != null) {
            for (int i = 0; i < adapter.getViewTypeCount(); i++) {
                recycled.add(new ArrayList<View>());
            }
        }
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /**
     * viewPos -1 appends the child and 0 puts it first; a positive width is exact, otherwise the
     * child may take up to the full width.
     */
    private void addAndMeasureChild(View child, int viewPos) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, viewPos, params, true);
        // The height available is the view's minus its padding, so a 200 px view with 10 px
        // padding above and below gives 180.
        int heightSpec = MeasureSpec.makeMeasureSpec(getHeight() - getPaddingTop() - getPaddingBottom(),
                params.height == LayoutParams.WRAP_CONTENT ? MeasureSpec.AT_MOST : MeasureSpec.EXACTLY);
        int widthSpec = params.width > 0
                ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST);
        child.measure(widthSpec, heightSpec);
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        // Children are recycled before reset, which removes them without recycling; the fill then
        // restarts at item 0 and dx of minus the old offset slides the row back into place.
        if (dataChanged) {
            int oldX = currentX;
            recycleAll();
            reset();
            nextX = oldX;
            dataChanged = false;
        }
        if (scroller.computeScrollOffset()) {
            nextX = scroller.getCurrX();
        }
        // The left clamp keeps the offset at or above 0, and the right one holds only once maxX is
        // known; stopping the scroller ends a fling at the edge.
        if (nextX <= 0) {
            nextX = 0;
            scroller.forceFinished(true);
        }
        if (nextX >= maxX) {
            nextX = maxX;
            scroller.forceFinished(true);
        }
        // A drag to the left raises nextX, so dx is negative: from 100 to 130 gives dx -30 and
        // every child moves 30 px left.
        int dx = currentX - nextX;
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);
        currentX = nextX;
        // A running fling needs another pass, so a layout is requested again after this one.
        if (!scroller.isFinished()) {
            post(requestLayoutRunnable);
        }
    }

    private final Runnable requestLayoutRunnable = new Runnable() {
        @Override
        public void run() {
            requestLayout();
        }
    };

    private void recycleAll() {
        for (int i = 0; i < getChildCount(); i++) {
            // Child i shows position leftViewIndex+1+i.
            recycle(leftViewIndex + 1 + i, getChildAt(i));
        }
        removeAllViewsInLayout();
    }

    private void recycle(int position, View view) {
        // Views for positions past the current count, as after the list shrank, are not kept.
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return;
        }
        int type = adapter.getItemViewType(position);
        if (type >= 0 && type < recycled.size()) {
            recycled.get(type).add(view);
        }
    }

    private View obtain(int position) {
        int type = adapter.getItemViewType(position);
        View convert = null;
        if (type >= 0 && type < recycled.size() && !recycled.get(type).isEmpty()) {
            // The adapter may reuse this view as convertView or return a new one.
            convert = recycled.get(type).remove(0);
        }
        return adapter.getView(position, convert, this);
    }

    private void fillList(int dx) {
        // Edges are taken before the shift, so the fill loops add dx to test them; with no
        // children both start at 0.
        int edge = 0;
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight();
        }
        fillListRight(edge, dx);
        edge = 0;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft();
        }
        fillListLeft(edge, dx);
    }

    private void fillListRight(int rightEdge, int dx) {
        while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
            View child = obtain(rightViewIndex);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();
            if (rightViewIndex == adapter.getCount() - 1) {
                // The content ends at currentX plus the last item's right edge, so an edge of 1500
                // in a 1080 px view at offset 0 gives maxX 420; it is 0 when the content is
                // narrower than the view.
                maxX = Math.max(0, currentX + rightEdge - getWidth());
            }
            rightViewIndex++;
        }
    }

    private void fillListLeft(int leftEdge, int dx) {
        while (leftEdge + dx > 0 && leftViewIndex >= 0) {
            View child = obtain(leftViewIndex);
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            leftViewIndex--;
            // Each item added on the left moves the start of the row left by its width.
            displayOffset -= child.getMeasuredWidth();
        }
    }

    private void removeNonVisibleItems(int dx) {
        View child = getChildAt(0);
        // A child whose right edge after the shift is at or left of 0 is out of view; its width is
        // added to displayOffset so the rest keep their place.
        while (child != null && child.getRight() + dx <= 0) {
            displayOffset += child.getMeasuredWidth();
            recycle(leftViewIndex + 1, child);
            removeViewInLayout(child);
            leftViewIndex++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        // Children starting at or right of the view's right edge after the shift are dropped from
        // the end.
        while (child != null && child.getLeft() + dx >= getWidth()) {
            recycle(rightViewIndex - 1, child);
            removeViewInLayout(child);
            rightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionItems(int dx) {
        if (getChildCount() > 0) {
            // Children sit side by side from the shifted displayOffset, their tops at the top
            // padding.
            displayOffset += dx;
            int left = displayOffset;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                int top = getPaddingTop();
                child.layout(left, top, left + childWidth, top + child.getMeasuredHeight());
                left += childWidth;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children see the event first and the detector always sees it too, so a drag that starts
        // on a clickable item still scrolls.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= gesture.onTouchEvent(ev);
        return handled;
    }

    private final GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Touching stops a fling; returning true lets the detector follow the rest of the
            // gesture.
            scroller.forceFinished(true);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            synchronized (HorizontalListView.this) {
                // The velocity is negated because a swipe to the left has negative velocity but
                // must raise the offset; the fling stays within 0 and maxX.
                scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
            }
            requestLayout();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The list is scrolled horizontally only; its parent keeps vertical drags.
            getParent().requestDisallowInterceptTouchEvent(true);
            synchronized (HorizontalListView.this) {
                // distanceX is positive when the finger moves left, which raises the offset.
                nextX += (int) distanceX;
            }
            requestLayout();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
                        && e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
                    // The tapped child's position follows from its index after leftViewIndex.
                    int position = leftViewIndex + 1 + i;
                    OnItemClickListener listener = getOnItemClickListener();
                    if (listener != null) {
                        listener.onItemClick(HorizontalListView.this, child, position, adapter.getItemId(position));
                    }
                    break;
                }
            }
            return true;
        }
    };
}
