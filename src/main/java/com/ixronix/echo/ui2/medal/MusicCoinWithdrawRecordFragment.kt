/*
 * Shows the music coin withdrawal records as a list. Each record is bound to its holder class, and
 * on creation the fragment paints its content white and asks the presenter to load data at once.
 */
package com.ixronix.echo.ui2.medal

import android.graphics.Color
import android.os.Bundle
import com.ixronix.android.ui.activity.ContextManager
import com.ixronix.echo.base.BaseListFragment
import com.ixronix.echo.data.model2.MusicCoinWithdrawRecord
import com.ixronix.echo.ui2.medal.holder.MusicCoinWithdrawRecordHolder
import nucleus.factory.RequiresPresenter

@RequiresPresenter(MusicCoinWithdrawRecordPresenter::class)
class MusicCoinWithdrawRecordFragment :
        BaseListFragment<MusicCoinWithdrawRecordPresenter, List<MusicCoinWithdrawRecord>>() {
    override fun buildAdapterHolder() {
        mAdapter.build(
                MusicCoinWithdrawRecord::class.java,
                MusicCoinWithdrawRecordHolder::class.java)
    }

    override fun onCreate(bundle: Bundle?, contextResult: ContextManager.ContextResult<*>?) {
        super.onCreate(bundle, contextResult)
        mContentView.setBackgroundColor(Color.WHITE)
        // Loading starts here, so the list fills without any user action.
        presenter.onRefresh()
    }
}
