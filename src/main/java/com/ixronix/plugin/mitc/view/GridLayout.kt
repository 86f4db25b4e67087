/*
 * Lays children out in rows of a fixed column count, filling each row left to right. onMeasure
 * sizes every cell to the widest and tallest child. onLayout places each child at its own measured
 * size and moves right by that width plus horizontalMargin, so columns line up only when all
 * children have the same width.
 */
package com.ixronix.plugin.mitc.view

import android.content.Context
import android.view.View
import android.view.ViewGroup

/**
 * 网格型的布局
 * @param column 设置列数
 */
class GridLayout(context: Context, private val column: Int) : ViewGroup(context) {

    var horizontalMargin:Int = 0
    var verticalMargin:Int = 0

    /**
     * The row count is ceil(childCount / column). For example, 7 children in 3 columns give 3
     * rows, and 0 children give 0 rows.
     */
    private fun rowCount() = if (childCount == 0) 0 else if (childCount <= column) {
        1
    } else {
        Math.ceil(childCount.toDouble() / column).toInt()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val childCount = childCount
        if (childCount <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        var maxChildWidth = 0
        var maxChildHeight = 0
        for (i in 0 until childCount) {
            val childView = getChildAt(i)
            measureChild(childView, widthMeasureSpec, heightMeasureSpec)
            maxChildWidth = maxChildWidth.coerceAtLeast(childView.measuredWidth)
            maxChildHeight = maxChildHeight.coerceAtLeast(childView.measuredHeight)
        }
        // Width assumes every row is full. For example, 3 columns with a widest child of 100 px,
        // horizontalMargin 10 and padding 8+8 give 100*3+10*2+16 = 336 px, even with a single
        // child. resolveSize then fits this to the parent's spec.
        val width = maxChildWidth * column + horizontalMargin * (column - 1) + paddingLeft + paddingRight
        val heightRow = rowCount()
        // With 3 rows, a tallest child of 50 px and verticalMargin 5, the height is 50*3+5*2 = 160
        // px plus top and bottom padding.
        val height = maxChildHeight * heightRow + verticalMargin * (heightRow - 1) + paddingTop + paddingBottom
        setMeasuredDimension(View.resolveSize(width, widthMeasureSpec), View.resolveSize(height, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val childCount = childCount
        val paddingLeft = paddingLeft
        var paddingTop = paddingTop
        val rowCount = rowCount()
        var childTop = 0
        var cellHeight = 0
        // The row step uses the tallest child overall, which matches the cell height onMeasure
        // used, so rows with shorter children still keep the same spacing.
        for (k in 0 until childCount) cellHeight = cellHeight.coerceAtLeast(getChildAt(k).measuredHeight)
        for (i in 0 until rowCount) {
            var left = paddingLeft
            for (j in 0 until column) {
                val index = i * column + j
                // The last row may be partly filled, so layout stops at the first index past the
                // last child.
                if (index >= childCount) {
                    return
                }
                val view = getChildAt(index)
                val childLeft = (left + view.measuredWidth)
                childTop = (paddingTop + view.measuredHeight)
                view.layout(left, paddingTop, childLeft, childTop)
                left = childLeft + horizontalMargin
            }
            // The next row starts one measured cell height below this row, plus verticalMargin.
            paddingTop = paddingTop + cellHeight + verticalMargin
        }
    }
}
