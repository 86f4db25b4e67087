package com.ixronix.echo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: the items scroll in a window of offset * 2 + 1 rows, the middle row is the
 * selection, and the wheel settles on a whole row when a scroll ends. offset blank rows pad the
 * list at both ends so the first and last items can reach the middle.
 * <p>
 * Rows count from the top padding: the item at list position p sits in row p + offset. setSeletion
 * and getSeletedIndex use list positions; the listener's onSelected hears the row, onItemSelected
 * the list position.
 */
public class WheelView extends ScrollView {

    /**
     * Told when the wheel settles on a row.
     */
    public static class OnWheelViewListener {
        /**
         * @param selectedIndex row of the selection, counting the top padding rows
         */
        public void onSelected(int selectedIndex, String item) {
        }

        /**
         * @param position list position of the selection
         */
        public void onItemSelected(int position, String item) {
        }
    }

    private static final int COLOR_SELECTED = 0xFF333333;
    private static final int COLOR_NORMAL = 0xFFBBBBBB;
    private static final int SETTLE_CHECK_DELAY = 50;

    private final LinearLayout views;
    private final List<String> items = new ArrayList<>();
    private int offset = 1;
    private int displayItemCount = 3;
    private int selectedIndex = 1;
    private int itemHeight;
    private int lastScrollY = -1;
    private OnWheelViewListener onWheelViewListener;

    private final Runnable settleCheck = new Runnable() {
        @Override
        public void run() {
            int y = getScrollY();
            if (y != lastScrollY) {
                lastScrollY = y;
                postDelayed(this, SETTLE_CHECK_DELAY);
                return;
            }
            settle();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public int getOffset() {
        return offset;
    }

    /**
     * Shows list with offset padding rows at each end; the first item is selected.
     */
    public void setItems(List<String> list, int offset) {
        this.offset = Math.max(0, offset);
        displayItemCount = this.offset * 2 + 1;
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        views.removeAllViews();
        for (int i = 0; i < this.offset; i++) {
            views.addView(createRow(""));
        }
        for (String item : items) {
            views.addView(createRow(item));
        }
        for (int i = 0; i < this.offset; i++) {
            views.addView(createRow(""));
        }
        selectedIndex = this.offset;
        itemHeight = measureRowHeight();
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.height = itemHeight * displayItemCount;
            setLayoutParams(lp);
        }
        refreshRows();
        scrollTo(0, 0);
    }

    /**
     * Selects the item at list position (clamped to the list) and scrolls it to the middle.
     */
    public void setSeletion(final int position) {
        if (items.isEmpty()) {
            return;
        }
        int p = Math.max(0, Math.min(position, items.size() - 1));
        selectedIndex = p + offset;
        refreshRows();
        final int y = p * itemHeight;
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, y);
            }
        });
    }

    public String getSeletedItem() {
        int position = getSeletedIndex();
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /**
     * List position of the selection.
     */
    public int getSeletedIndex() {
        return selectedIndex - offset;
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        onWheelViewListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (itemHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * displayItemCount, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (itemHeight <= 0) {
            return;
        }
        int row = Math.round(t / (float) itemHeight) + offset;
        if (row != selectedIndex && row >= offset && row < offset + items.size()) {
            selectedIndex = row;
            refreshRows();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            lastScrollY = getScrollY();
            removeCallbacks(settleCheck);
            postDelayed(settleCheck, SETTLE_CHECK_DELAY);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void fling(int velocityY) {
        // A third of the speed, so a flick moves a few rows instead of the whole list.
        super.fling(velocityY / 3);
    }

    /**
     * Aligns the wheel on the nearest row and tells the listener.
     */
    private void settle() {
        if (itemHeight <= 0 || items.isEmpty()) {
            return;
        }
        int position = Math.round(getScrollY() / (float) itemHeight);
        position = Math.max(0, Math.min(position, items.size() - 1));
        selectedIndex = position + offset;
        refreshRows();
        smoothScrollTo(0, position * itemHeight);
        if (onWheelViewListener != null) {
            String item = items.get(position);
            onWheelViewListener.onSelected(selectedIndex, item);
            onWheelViewListener.onItemSelected(position, item);
        }
    }

    private TextView createRow(String text) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                getResources().getDisplayMetrics());
        tv.setPadding(padding, padding, padding, padding);
        return tv;
    }

    private int measureRowHeight() {
        if (views.getChildCount() == 0) {
            return 0;
        }
        View row = views.getChildAt(0);
        row.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return row.getMeasuredHeight();
    }

    private void refreshRows() {
        for (int i = 0; i < views.getChildCount(); i++) {
            TextView tv = (TextView) views.getChildAt(i);
            tv.setTextColor(i == selectedIndex ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }
}
