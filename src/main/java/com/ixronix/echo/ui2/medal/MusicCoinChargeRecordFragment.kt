/*
 * Lists music coin charge records. onCreate registers the row holder, paints the background white
 * and asks the presenter to refresh, so the first page is requested as soon as the fragment is
 * created.
 */
package com.ixronix.echo.ui2.medal

import android.graphics.Color
import android.os.Bundle

import com.ixronix.android.ui.activity.ContextManager
import com.ixronix.echo.base.BaseListFragment
import com.ixronix.echo.data.model2.MusicCoinChargeRecord
import com.ixronix.echo.ui2.medal.holder.MusicCoinChargeRecordHolder

import nucleus.factory.RequiresPresenter

@RequiresPresenter(MusicCoinChargeRecordPresenter::class)
class MusicCoinChargeRecordFragment : BaseListFragment<MusicCoinChargeRecordPresenter, List<MusicCoinChargeRecord>>() {
    override fun buildAdapterHolder() {
        // Maps each MusicCoinChargeRecord item to MusicCoinChargeRecordHolder in the list adapter.
        mAdapter.build(MusicCoinChargeRecord::class.java, MusicCoinChargeRecordHolder::class.java)
    }

    override fun onCreate(bundle: Bundle?, contextResult: ContextManager.ContextResult<*>?) {
        super.onCreate(bundle, contextResult)

        mContentView.setBackgroundColor(Color.WHITE)

        presenter.onRefresh()
    }
}
