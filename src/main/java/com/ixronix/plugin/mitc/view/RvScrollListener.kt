/*
 * Reports the first visible item position and the accumulated vertical scroll distance to a
 * callback on every scroll event. The distance is summed from each dy and reset to zero whenever
 * the list sits at its very top.
 */
package com.ixronix.plugin.mitc.view

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

class RvScrollListener(var onScroll: ((position: Int, dyDistance: Int) -> Unit)? = null) :
    RecyclerView.OnScrollListener() {

    /**
     * The running sum of dy since the last reset; it grows when scrolling down and shrinks when
     * scrolling up.
     */
    private var totalDistance = 0

    override fun onScrolled(rv: RecyclerView?, dx: Int, dy: Int) {
        super.onScrolled(rv, dx, dy)
        if (rv == null) return
        // The cast needs a LinearLayoutManager or a subclass; any other layout manager throws
        // here.
        val layoutManager = rv.layoutManager as LinearLayoutManager
        val pos = layoutManager.findFirstVisibleItemPosition()
        // Reset the accumulated distance once the list is scrolled back to its very top
        if (pos == 0) {
            val view = rv.layoutManager.getChildAt(0)
            // Example: at position 0 with the first child's top at -40 and a dy of 10, the sum
            // grows by 10; once the top reaches 0 the sum is zeroed, which removes drift from
            // summing.
            if (view.top >= 0) {
                totalDistance = 0
            } else {
                totalDistance += dy
            }
        } else {
            totalDistance += dy
        }
        onScroll?.invoke(pos, totalDistance)
    }
}
