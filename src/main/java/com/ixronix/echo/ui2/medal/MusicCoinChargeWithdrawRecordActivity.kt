/*
 * Hosts three record lists in a pager, one each for consumption, charge and withdrawal, and
 * switches between them from a tab row. onCreate binds the views, adds the tab holder's view,
 * routes tab clicks to pager pages and then sets an adapter that hands out fragment instances
 * created with the activity. The click mapping and the adapter's positions must agree: 0 is
 * consume, 1 is charge and 2 is withdraw.
 */
package com.ixronix.echo.ui2.medal

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.widget.LinearLayout

import com.ixronix.echo.R
import com.ixronix.echo.base.BaseActivity
import com.ixronix.echo.ui2.medal.holder.CosumeChargeWithdrawTabHolder
import com.ixronix.plugin.util.matchParent
import com.ixronix.plugin.util.wrapContent
import com.garvobex.widget.MViewPager

class MusicCoinChargeWithdrawRecordActivity : BaseActivity<EmptyPresenter>() {
    private lateinit var tabHost: LinearLayout
    private lateinit var tabHolder: CosumeChargeWithdrawTabHolder
    private lateinit var viewPager: MViewPager

    private lateinit var customPagerAdapter: RecordPagerAdapter
    /**
     * The adapter returns these same instances rather than creating new fragments.
     */
    private var chargeRecorderFragment = MusicCoinChargeRecordFragment()
    private var withdrawRecorderFragment = MusicCoinWithdrawRecordFragment()
    private var consumeRecorderFragment = MusicCoinConsumeRecordFragment()

    override fun contentLayoutRes(): Int {
        return R.layout.activity_music_coin_charge_withdraw_record
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setTitle(R.string.purchase_all_records)

        tabHost = findViewById(R.id.tabHost)!!
        viewPager = findViewById<MViewPager>(R.id.viewpager)!!
        viewPager.setOnInterceptTouchEventFlag(true)

        tabHolder = CosumeChargeWithdrawTabHolder(tabHost)
        tabHost.addView(tabHolder.itemView, LinearLayout.LayoutParams(matchParent, wrapContent))
        // A null view or any unknown id falls back to page 0. Passing false jumps to the page
        // without a smooth-scroll animation.
        tabHolder.setClickListener({
            when (it) {
                null -> viewPager.setCurrentItem(0, false)
                else -> when (it.id) {
                    R.id.tv_charge -> viewPager.setCurrentItem(1, false)
                    R.id.tv_withdraw -> viewPager.setCurrentItem(2, false)
                    else -> viewPager.setCurrentItem(0, false)
                }
            }
        })

        customPagerAdapter = RecordPagerAdapter(supportFragmentManager)
        viewPager.setAdapter(customPagerAdapter)
    }

    override fun getToolbarFlags(): Int {
        return 1
    }

    private inner class RecordPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment? {
            return when (position) {
                // Any position other than 0 or 1 yields the withdraw fragment, so changing
                // getCount without updating this mapping would repeat that page.
                0 -> consumeRecorderFragment
                1 -> chargeRecorderFragment
                else -> withdrawRecorderFragment
            }
        }

        override fun getCount(): Int {
            // Matches the three fragment fields and the three tab targets above.
            return 3
        }
    }

}
