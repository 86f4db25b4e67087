/*
 * Lays out children left to right and wraps to a new row when the next child plus its margins
 * would exceed the width inside the padding; it stops after maxLines rows. onMeasure runs this
 * wrapping once to find the widest row and the summed row heights. onLayout repeats it to fill
 * rows and rowHeights, then places each row from a start offset that computeRowStart derives from
 * gravity. Children need MarginLayoutParams, which the generate methods supply.
 */
package com.ixronix.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.echo.R;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {

    /**
     * Children grouped by row during the last onLayout; rowHeights holds each row's tallest child
     * height plus margins at the same index.
     */
    protected List<List<View>> rows = new ArrayList<List<View>>();

    protected List<Integer> rowHeights = new ArrayList<Integer>();

    /**
     * Only "center" and "right" change placement; any other value lays rows out from the left.
     */
    private String gravity = "left";
    /**
     * Rows past this count are not measured into the size and are not laid out.
     */
    private int maxLines = Integer.MAX_VALUE;

    private static final String GRAVITY_LEFT = "left";
    private static final String GRAVITY_RIGHT = "right";
    private static final String GRAVITY_CENTER = "center";

    private static final String TAG = "FlowLayout";
    private int flowIndex;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle);
    }

    /**
     * Only attributes present in the set are visited, so fields keep their defaults for any
     * attribute that is absent.
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout, defStyle, 0);
        if (a != null) {
            final int N = a.getIndexCount();
            for (int i = 0; i < N; ++i) {
                int attr = a.getIndex(i);
                if (attr == R.styleable.FlowLayout_gravity) {
                    gravity = a.getString(R.styleable.FlowLayout_gravity);
                } else if (attr == R.styleable.FlowLayout_maxLines) {
                    maxLines = a.getInt(attr, maxLines);
                }
            }

            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        // much holds the width of the widest row seen so far.
        int much = 0;
        // The summed height of all measured flows
        int totalHeight = 0;

        // The width of the current flow
        int lineWidth = 0;
        // The height of the current flow
        int lineHeight = 0;

        int cCount = getChildCount();

        // A non-empty layout starts with one open row; flowNum counts the open rows so it can be
        // compared with maxLines.
        int flowNum = cCount > 0 ? 1 : 0;
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                // If it is the last child and gone, close the current line.
                if (i == cCount - 1) {
                    much = Math.max(lineWidth, much);
                    totalHeight += lineHeight;
                }
                continue;
            }
            // Measure the child
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // If it exceeds the line width, start a new line.
            if (lineWidth + childWidth > sizeWidth - getPaddingLeft() - getPaddingRight()) {
                // When maxLines rows are already open, the current row is closed and measuring
                // stops, so later children add nothing to the size.
                if (flowNum >= maxLines) {
                    much = Math.max(lineWidth, much);
                    totalHeight += lineHeight;
                    break;
                }
                // For example, with an inner width of 100 and children 60, 30 and 40 wide: 60 + 30
                // fits, 90 + 40 wraps, giving rows of 90 and 40 and a much of 90.
                much = Math.max(much, lineWidth);
                totalHeight += lineHeight;
                flowNum++;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                // Extend the current line and keep its tallest child height
                lineWidth = lineWidth + childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            // If it is the last child, close the current line.
            if (i == cCount - 1) {
                much = Math.max(lineWidth, much);
                totalHeight += lineHeight;
            }
        }

        // EXACTLY specs are used as given; otherwise the size is the widest row and the total
        // height, each plus padding.
        setMeasuredDimension((modeWidth == MeasureSpec.EXACTLY) ? sizeWidth
                : much + getPaddingLeft() + getPaddingRight(), (modeHeight == MeasureSpec.EXACTLY) ? sizeHeight
                : totalHeight + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows are rebuilt from scratch on every layout, using the sizes measured in onMeasure.
        rows.clear();
        rowHeights.clear();
        int width = getWidth();

        int lineWidth = 0;
        int lineHeight = 0;

        List<View> currView = new ArrayList<View>();

        int cCount = getChildCount();

        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);

            if (child.getVisibility() == GONE) {
                continue;
            }

            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            int childW = childWidth + lp.leftMargin + lp.rightMargin;
            // This is the same wrap test as in onMeasure, so the rows built here match the
            // measured ones.
            if (childW + lineWidth > width - getPaddingLeft() - getPaddingRight()) {
                rowHeights.add(lineHeight);
                rows.add(currView);
                lineWidth = 0;
                lineHeight = childHeight + lp.topMargin + lp.bottomMargin;
                currView = new ArrayList<View>();
            }

            childW = childWidth + lp.leftMargin + lp.rightMargin;
            lineWidth += childW;

            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);
            currView.add(child);
        }

        // Closes the last row, which the loop itself never adds.
        rowHeights.add(lineHeight);
        rows.add(currView);


        int left = getPaddingLeft();
        int top = getPaddingTop();

        int rowCount = rows.size();

        for (int i = 0; i < rowCount; i++) {
            // Rows beyond maxLines get no layout call.
            if (i >= maxLines) {
                break;
            }
            currView = rows.get(i);
            lineHeight = rowHeights.get(i);

            // Within a row, l2 advances by each child's width plus margins, and top advances by
            // the row height after each row.
            int l2 = computeRowStart(currView);

            for (int j = 0; j < currView.size(); j++) {
                View child = currView.get(j);
                if (child.getVisibility() == GONE) {
                    continue;
                }

                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

                int lc = l2 + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();

                child.layout(lc, tc, rc, bc);

                l2 += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            top += lineHeight;
        }
    }


    /**
     * Sums the row's child widths with margins plus both paddings, then shifts the start by half
     * the spare width for center or all of it for right. For example, a measured width of 300,
     * children totalling 200 and padding of 10 on each side leave 80 spare: center starts at 50,
     * right starts at 90.
     */
    private int computeRowStart(List<View> currView) {
        int curWidth = 0;
        int l2 = getPaddingLeft();
        for (int j = 0; j < currView.size(); j++) {
            View child = currView.get(j);
            if (child.getVisibility() == GONE) {
                continue;
            }

            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            curWidth += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
        }

        curWidth += getPaddingLeft() + getPaddingRight();

        if (gravity.equals(GRAVITY_CENTER)) {
            if (getMeasuredWidth() > curWidth) {
                l2 += (getMeasuredWidth() - curWidth) / 2;
            }
        } else if (gravity.equals(GRAVITY_RIGHT)) {
            if (getMeasuredWidth() > curWidth) {
                l2 += getMeasuredWidth() - curWidth;
            }
        }
        return l2;
    }

    /**
     * Returns a set of layout parameters with a width of
     * {@link LayoutParams#WRAP_CONTENT FlowLayout#WRAP_CONTENT}
     * and a height of {@link LayoutParams#WRAP_CONTENT FlowLayout#WRAP_CONTENT}.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
    }

    /**
     * Inflated children get MarginLayoutParams, so the casts in onMeasure and onLayout hold.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Copies width and height from params meant for another parent; margins start at zero.
        return new MarginLayoutParams(p);
    }

    public String getGravity() {
        return gravity;
    }

    /**
     * Takes effect on the next layout pass; this setter does not request one.
     */
    public void setGravity(String gravity) {
        this.gravity = gravity;
    }

    public int getMaxLines() {
        return maxLines;
    }

    /**
     * Takes effect on the next measure and layout pass; this setter does not request one.
     */
    public void setMaxLines(int value) {
        this.maxLines = value;
    }
}
