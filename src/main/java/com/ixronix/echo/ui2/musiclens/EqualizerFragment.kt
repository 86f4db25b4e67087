/*
 * Shows a fixed, non-scrolling list of preset cells plus an equalizer row, backed by
 * EqualizerPresenter. onSelect moves the check drawable from the previously selected cell to the
 * tapped one and reports the new type to the presenter. mCellHolder tracks the checked cell. On
 * the first selection, that cell is found by matching cell names against
 * presenter.getCurrentType().
 */
package com.ixronix.echo.ui2.musiclens

import android.support.v7.widget.RecyclerView
import com.chenenyu.router.annotation.Route
import com.ixronix.android.ui.adapter.SuperViewHolder
import com.ixronix.echo.R
import com.ixronix.echo.base.BaseListFragment
import com.ixronix.plugin.mitc.ui.luckymusic.pay.holder.CellHolder
import com.ixronix.plugin.mitc.ui.luckymusic.pay.holder.CellHolderData
import com.ixronix.plugin.util.dp as getDp
import nucleus.factory.RequiresPresenter

@Route("http://www.app-echo.com/musiclens/equalizer")
@RequiresPresenter(EqualizerPresenter::class)
class EqualizerFragment : BaseListFragment<EqualizerPresenter, MutableList<out Any?>>() {

    /**
     * Null until the first onSelect, which resolves it lazily.
     */
    var mCellHolder: CellHolder? = null

    override fun getToolbarFlags(): Int = 1

    override fun enablePullToRefresh(): Boolean = false

    override fun enableLoadMore(): Boolean = false

    override fun buildLayoutManager(): RecyclerView.LayoutManager {
        // Scrolling is disabled so the list lays out as a static panel.
        return CustomLayoutManager(activity).apply { setScrollEnabled(false) }
    }

    override fun buildAdapterHolder() {
        mAdapter.build(CellHolderData::class.java, CellHolder::class.java)
        mAdapter.build(EqualizerData::class.java, EqualizerHolder::class.java)
        // Pull-to-refresh and load-more are off, so data is loaded once here, right after the
        // holder types are registered.
        onRefresh()
        mRecyclerView.setBackgroundColor(android.graphics.Color.WHITE)
        mRecyclerView.setPadding(getDp(20), 0, getDp(20), 0)
    }

    override fun setupToolbar() {
        super.setupToolbar()
        setTitle(R.string.title_equalizer)
    }

    fun onSelect(cellHolder: CellHolder) {
        val data = cellHolder.data
        mAdapter.holders.run {
            // If no cell name matches the current type, mCellHolder stays null and no earlier
            // check mark is cleared.
            if (mCellHolder == null) {
                this.forEach {
                    if (it is CellHolder) {
                        val type = presenter.getCurrentType()
                        if (it.data.name == type) {
                            mCellHolder = it
                        }
                    }
                }
            }
            // Clearing the drawable and refreshing repaints the old cell unchecked before the
            // reference moves.
            mCellHolder?.data?.valueDrawable = 0
            mCellHolder?.refresh()
            mCellHolder = cellHolder
            presenter.updateType(cellHolder.data.name)
            data.valueDrawable = R.drawable.ic_select_
            // mCellHolder now points at the tapped cell, so this refresh shows its check. Tapping
            // the already checked cell clears and then re-sets the same drawable.
            mCellHolder?.refresh()
        }
    }
}
