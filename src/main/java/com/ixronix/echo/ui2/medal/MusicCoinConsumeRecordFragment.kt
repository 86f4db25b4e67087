/*
 * Lists music coin consumption records, which fill the first page of the record pager. onCreate
 * registers the row holder, paints the background white and triggers the presenter's refresh, so
 * loading starts as soon as the fragment is created.
 */
package com.ixronix.echo.ui2.medal

import android.graphics.Color
import android.os.Bundle

import com.ixronix.android.ui.activity.ContextManager
import com.ixronix.echo.base.BaseListFragment
import com.ixronix.echo.data.model2.MusicCoinConsumeRecord
import com.ixronix.echo.ui2.medal.holder.MusicCoinConsumeRecordHolder

import nucleus.factory.RequiresPresenter

@RequiresPresenter(MusicCoinConsumeRecordPresenter::class)
class MusicCoinConsumeRecordFragment : BaseListFragment<MusicCoinConsumeRecordPresenter, List<MusicCoinConsumeRecord>>() {
    override fun buildAdapterHolder() {
        // Maps each MusicCoinConsumeRecord item to MusicCoinConsumeRecordHolder in the list
        // adapter.
        mAdapter.build(MusicCoinConsumeRecord::class.java, MusicCoinConsumeRecordHolder::class.java)
    }

    override fun onCreate(bundle: Bundle?, contextResult: ContextManager.ContextResult<*>?) {
        super.onCreate(bundle, contextResult)

        mContentView.setBackgroundColor(Color.WHITE)

        presenter.onRefresh()
    }
}
