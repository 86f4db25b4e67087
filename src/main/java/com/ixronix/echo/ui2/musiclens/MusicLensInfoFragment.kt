/*
 * Shows the lens info rows built by MusicLeanInfoPresenter on a white list padded 20 dp at the
 * sides and bottom, with pull-to-refresh and load-more turned off.
 */
package com.ixronix.echo.ui2.musiclens

import android.graphics.Color
import com.chenenyu.router.annotation.Route
import com.ixronix.echo.R
import com.ixronix.echo.base.BaseListFragment
import com.ixronix.plugin.mitc.ui.luckymusic.pay.holder.CellHolder
import com.ixronix.plugin.mitc.ui.luckymusic.pay.holder.CellHolderData
import com.ixronix.plugin.util.dp as getDp
import nucleus.factory.RequiresPresenter

@RequiresPresenter(MusicLeanInfoPresenter::class)
@Route("http://www.app-echo.com/musiclens/product")
class MusicLensInfoFragment : BaseListFragment<MusicLeanInfoPresenter, List<*>?>() {

    override fun buildAdapterHolder() {
        // Text rows (CellHolderData) bind to CellHolder, and the MusicLens row, added only for a
        // compatible version, binds to FirmwareHolder.
        mAdapter.build(CellHolderData::class.java, CellHolder::class.java)
        mAdapter.build(MusicLens::class.java, FirmwareHolder::class.java)

        mRecyclerView.setBackgroundColor(Color.WHITE)

        mRecyclerView.setPadding(getDp(20), 0, getDp(20), getDp(20))
        // Loading starts here, once both holder types are registered.
        onRefresh()

    }

    override fun getToolbarFlags(): Int {
        return 1
    }

    override fun setupToolbar() {
        super.setupToolbar()
        setTitle(R.string.ml_product_info)
    }

    override fun enablePullToRefresh(): Boolean {
        return false
    }

    override fun enableLoadMore(): Boolean {
        return false
    }

}
