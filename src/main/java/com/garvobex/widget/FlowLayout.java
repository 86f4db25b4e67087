/*
 * Lays children out left to right and wraps to a new row when the next child would not fit.
 * onMeasure sizes the view from the children against maxWidth. onLayout regroups them against the
 * width the view was given, stores the rows and their heights, and places each row below the
 * previous one. setSelectView reads those stored rows, so it reaches only children grouped by a
 * completed layout pass. Children are read as MarginLayoutParams, which the two generate methods
 * supply.
 */
package com.garvobex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.utils.Logs;
import com.garvobex.base.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {
    /**
     * Children grouped by row, with matching heights in rowHeights; both are cleared and rebuilt
     * on every layout.
     */
    private List<List<View>> rows         = new ArrayList<>();
    private List<Integer>    rowHeights   = new ArrayList<>();
    /**
     * Wrap limit for onMeasure only; onLayout wraps on getWidth() instead, so the two can
     * disagree.
     */
    private int              maxWidth  = DeviceInfo.WIDTH - DeviceInfo.DIP_10;

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        Logs.d("FlowLayout", "modeWidth=" + modeWidth);
        Logs.d("FlowLayout", "modeHeight=" + modeHeight);
        int width = 0;
        int height = 0;
        int lineWidth = 0;
        int lineHeight = 0;

        int cCount = getChildCount();
        int cWidth = 0;
        int cHeight = 0;
        MarginLayoutParams cParams = null;
        int childWidth = 0;
        int childHeight = 0;
        for (int i = 0; i < cCount; i++) {
            View childView = getChildAt(i);
            // Measured against the parent's specs, not against the space left in the current row.
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);

            cWidth = childView.getMeasuredWidth();
            cHeight = childView.getMeasuredHeight();
            cParams = (MarginLayoutParams) childView.getLayoutParams();
            childWidth = cWidth + cParams.leftMargin + cParams.rightMargin;
            childHeight = cHeight + cParams.topMargin + cParams.bottomMargin;
            Logs.d("FlowLayout", "childWidth=" + childWidth);
            Logs.d("FlowLayout", "childHeight=" + childHeight);

            // 当前行放得下则追加，否则换行
            if (lineWidth + childWidth <= maxWidth) {
                lineWidth += childWidth;
                width = Math.max(width, lineWidth);
                height = Math.max(height, lineHeight);
                // A taller child replaces the row's old height with its own in the total: a total
                // of 100 with a 40-tall row and a 50-tall child becomes 110.
                if (childHeight > lineHeight) {
                    height = childHeight + (height - lineHeight);
                }
                lineHeight = Math.max(lineHeight, childHeight);
            } else {
                // A new row begins with this child, and height grows by its full height including
                // margins.
                width = Math.max(width, childWidth);
                lineWidth = childWidth;
                height += childHeight;
                lineHeight = childHeight;
            }

        }
        Logs.d("FlowLayout", "sizeWidth=" + sizeWidth);
        Logs.d("FlowLayout", "sizeHeight=" + sizeHeight);
        Logs.d("FlowLayout", "width=" + width);
        Logs.d("FlowLayout", "height=" + height);
        Logs.d("FlowLayout", "---------------------------------------");
        // The parent's modes and sizes are only logged; the content size is set whatever they are.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int cCount = getChildCount();

        rows.clear();
        rowHeights.clear();

        // 当前ViewGroup的宽度
        int width = getWidth();

        int lineWidth = 0;
        int lineHeight = 0;

        List<View> lineList = new ArrayList<>();
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child
                    .getLayoutParams();

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            //如果已经需要换行
            if (childWidth + lineWidth + lp.leftMargin + lp.rightMargin > width) {
                // Closes the current row; a first child wider than the view first closes an empty
                // row of height 0.
                rowHeights.add(lineHeight);
                rows.add(lineList);
                lineList = new ArrayList<>();
                lineWidth = 0;
                lineHeight = childHeight + lp.topMargin + lp.bottomMargin;
            }
            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin
                    + lp.bottomMargin);
            lineList.add(child);
        }

        // 处理最后一行
        rowHeights.add(lineHeight);
        // The loop never closes the last row, so it is added here; with no children this is one
        // empty row.
        rows.add(lineList);

        int left = 0;
        int top = 0;

        int rowCount = rows.size();

        for (int i = 0; i < rowCount; i++) {

            lineList = rows.get(i);
            lineHeight = rowHeights.get(i);
            for (int j = 0; j < lineList.size(); j++) {
                View child = lineList.get(j);

                // GONE children still took a slot and counted toward row width and height above,
                // but they are not placed and do not advance left.
                if (child.getVisibility() == GONE) {
                    continue;
                }

                MarginLayoutParams lp = (MarginLayoutParams) child
                        .getLayoutParams();

                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;

                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();

                child.layout(lc, tc, rc, bc);

                left += child.getMeasuredWidth() + lp.leftMargin
                        + lp.rightMargin;

            }
            left = 0;
            // Rows stack by their stored height, which is the tallest child plus its vertical
            // margins.
            top += lineHeight;
        }

    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * Selects only the matching child and clears all others; a view in no row clears every child.
     */
    public void setSelectView(View view) {
        if (rows != null) {
            for (List<View> row : rows) {
                if (row != null) {
                    for (View child : row) {
                        if (child != null) {
                            if (view == child) {
                                child.setSelected(true);
                            } else {
                                child.setSelected(false);
                            }
                        }
                    }
                }
            }
        }
    }

    public void setViewWidth(int width){
        // Only changes the limit read by onMeasure; nothing here starts a new measure pass.
        this.maxWidth=width;
    }
}
