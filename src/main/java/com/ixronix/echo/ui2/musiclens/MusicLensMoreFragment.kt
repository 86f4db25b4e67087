/*
 * Routed fragment that shows a banner above a short list of MusicLens options. The banner data
 * comes from MusicLensCouponsManager, and its height is derived from the screen width.
 * buildAdapterHolder registers which holder renders each row type, then calls onRefresh so the
 * presenter's loadData supplies the rows. Pull-to-refresh and load-more are both disabled, so that
 * call is the only load.
 */
package com.ixronix.echo.ui2.musiclens

import android.graphics.Color
import com.chenenyu.router.annotation.Route
import com.ixronix.android.ui.adapter.LeftRightLabelHolder
import com.ixronix.echo.R
import com.ixronix.echo.data.model2.LabelData
import com.ixronix.echo.data.model2.news.Banner
import com.ixronix.echo.manager.MusicLensCouponsManager
import com.ixronix.echo.ui2.live.trailer.EchoBannerFragmentRecycleView
import com.ixronix.plugin.mitc.ui.luckymusic.pay.holder.CellHolder
import com.ixronix.plugin.mitc.ui.luckymusic.pay.holder.CellHolderData
import com.ixronix.plugin.util.dp as getDp
import com.ixronix.plugin.util.screenWidth
import nucleus.factory.RequiresPresenter
import rx.Observable
import java.util.ArrayList

@Route("http://www.app-echo.com/musiclens/more")
@RequiresPresenter(MusicLensMorePresenter::class)
class MusicLensMoreFragment : EchoBannerFragmentRecycleView<MusicLensMorePresenter>() {

    override fun getBannerPosition(): Banner.HomeCategory {
        return Banner.HomeCategory.recommend
    }

    override fun loadBanner(): Observable<ArrayList<Banner>> = MusicLensCouponsManager.data2Banner()


    // Banner keeps a fixed aspect ratio relative to the padded screen width.
    override fun getBannerHeight(): Int {
        // For example, a 1080 px screen with getDp(40) = 120 px gives 960 × 0.30994153 ≈ 297.5,
        // which truncates to 297 px.
        return ((screenWidth() - getDp(40)) * .30994153f).toInt()
    }

    override fun openBanner(): Boolean {
        return true
    }

    override fun buildAdapterHolder() {
        // The holders are registered before onRefresh, so the CellHolderData rows from the
        // presenter have a holder when they arrive.
        mAdapter.build(LabelData::class.java, LeftRightLabelHolder::class.java)
        mAdapter.build(CellHolderData::class.java, CellHolder::class.java)
        onRefresh()
        mContentView.setBackgroundColor(Color.WHITE)
        // The two horizontal 20dp insets add up to the 40dp subtracted in getBannerHeight.
        mRecyclerView.setPadding(getDp(20), getDp(20), getDp(20), getDp(20))
    }

    override fun getToolbarFlags(): Int = 1

    override fun setupToolbar() {
        super.setupToolbar()
        setTitle(R.string.more_)
    }

    /**
     * With this and load-more off, the list is loaded only once, by the onRefresh in
     * buildAdapterHolder.
     */
    override fun enablePullToRefresh(): Boolean {
        return false
    }

    override fun enableLoadMore(): Boolean {
        return false
    }
}
