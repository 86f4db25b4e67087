/*
 * Screen listing medal exchange records. MusicCoinExchangePresenter loads the pages, and
 * MedalExchangeRecordHolder draws each MedalExchangeMITCRecord. On creation the screen sets up the
 * status bar and toolbar, then calls onRefresh.
 */
package com.ixronix.echo.ui2.medal

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import com.ixronix.echo.R
import com.ixronix.echo.base.BaseListActivity
import com.ixronix.echo.data.model2.MedalExchangeMITCRecord
import com.ixronix.echo.ui2.medal.holder.MedalExchangeRecordHolder
import nucleus.factory.RequiresPresenter

@RequiresPresenter(MusicCoinExchangePresenter::class)
class MusicCoinExchangeRecordActivity : BaseListActivity<MusicCoinExchangePresenter, List<MedalExchangeMITCRecord>>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // statusBarColor exists only from Lollipop (API 21), so older devices keep their default
        // status bar. The null check skips this step when activity is absent.
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = activity.window
            window.statusBarColor = Color.TRANSPARENT
        }
        mToolbar.setTitle(R.string.exchange_record)
        mToolbar.titleView.setTextSize(17f)

        // Called last, after the toolbar is configured, so the refresh starts only once the screen
        // is set up.
        onRefresh()
    }

    override fun buildAdapterHolder() {
        // Tells the adapter which holder class renders items of type MedalExchangeMITCRecord.
        mAdapter.build(MedalExchangeMITCRecord::class.java, MedalExchangeRecordHolder::class.java)
    }

    override fun contentLayoutRes(): Int = R.layout.activity_music_coin_exchange_mitc_record

    override fun getToolbarFlags(): Int = 1
}
