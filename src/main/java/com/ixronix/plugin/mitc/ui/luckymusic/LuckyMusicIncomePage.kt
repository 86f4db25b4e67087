/*
 * Shows the player's income on a plugin page: a header with the cash-out amount, then three rows
 * for total, invite and pool bonus income. onViewCreated calls render, which styles the window,
 * inserts the header at the top of the l_item layout, appends the three rows and then starts two
 * network requests. Every text first shows zero and is overwritten by the responses, which arrive
 * independently and may come back in either order.
 */
package com.ixronix.plugin.mitc.ui.luckymusic

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.ixronix.android.data.net.HttpSubscriber
import com.ixronix.android.rx.RxFunctions
import com.ixronix.android.utils.SDKUtils
import com.ixronix.moduleapi.wallet.PlayerInfo
import com.ixronix.moduleapi.wallet.walletManager
import com.ixronix.plugin.extension.delayClick
import com.ixronix.plugin.extension.format
import com.ixronix.plugin.extension.go
import com.ixronix.plugin.extension.prompt
import com.ixronix.plugin.extension.setContentBackgroundRes
import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.mitc.app.App
import com.ixronix.plugin.mitc.ui.MitcSettingPage
import com.ixronix.plugin.mitc.view.LuckyMusicIncomeItemView
import com.ixronix.plugin.mitc.view.MitcHeaderView
import com.ixronix.plugin.ui.PluginPage
import com.ixronix.plugin.util.matchParent
import com.ixronix.plugin.util.wrapContent
import com.ixronix.proxy.ui.IToolbar

class LuckyMusicIncomePage : PluginPage() {
    /**
     * Each view field is assigned in render or renderIncome, and reading one earlier throws;
     * loadData starts only after all five are set, so its callbacks find them assigned.
     */
    private lateinit var mHeaderView: MitcHeaderView
    private lateinit var mLContent: LinearLayout
    private lateinit var mVTotal: LuckyMusicIncomeItemView
    private lateinit var mVInvite: LuckyMusicIncomeItemView
    private lateinit var mVBonus: LuckyMusicIncomeItemView

    override fun getToolbarFlags(): Int {
        return 9
    }

    override fun contentLayoutRes(): Int {
        return R.layout.activity_lucky_music_income
    }

    override fun setupToolbar(toolbar: IToolbar?) {
        super.setupToolbar(toolbar)

        // With no toolbar, both the title and the settings icon are skipped.
        if (toolbar == null) return
        setTitle(R.string.lucky_music_activity_income)
        // settings icon opens the settings page
        addIcon(
                R.drawable.ic_mitc_setting,
                false,
                View.OnClickListener {
                    go(MitcSettingPage::class.java)
                })
    }

    override fun onViewCreated(view: View?) {
        super.onViewCreated(view)
        render()
    }

    private fun render() {

        // Window.statusBarColor exists only from API 21 on, so older systems keep their default
        // bar; zero is a fully transparent ARGB color.
        if (SDKUtils.hasLollipop()) {
            activity.window.statusBarColor = 0x00000000
        }

        activity.setContentBackgroundRes(R.drawable.bg_mitc_user_center_bottom)
        mLContent = findViewById(R.id.l_item)
        // add header
        mHeaderView = MitcHeaderView(activity).apply {
            tvLabel.setText(R.string.activity_income)
            // Placeholder amount until the earnings response replaces the whole text.
            tvAvailableCount.text = "${getString(R.string.cash_out_available)} 0"
            vCashOut.delayClick { go(MitcWithdrawPage::class.java) }
            // Tapping the available amount only shows an explanatory dialog; the withdraw page
            // opens from vCashOut instead.
            tvAvailableCount.delayClick {
                prompt(App.app,
                        R.drawable.ic_dialog_mitc,
                        activity.getString(R.string.cash_out_title),
                        activity.getString(R.string.cash_out_message))
            }
        }
        // Index 0 keeps the header above anything the layout already holds and above the rows
        // appended next.
        mLContent.addView(
                mHeaderView,
                0,
                ViewGroup.LayoutParams(matchParent, wrapContent))

        renderIncome()

        // Must follow renderIncome, because the response callbacks write into the row views
        // created there.
        loadData()
    }

    private fun renderIncome() {
        mVTotal = LuckyMusicIncomeItemView(activity).apply {
            tvTitle.setText(R.string.total_bonus_income)
            tvCount.text = "0"
        }
        mLContent.addView(mVTotal)

        mVInvite = LuckyMusicIncomeItemView(activity).apply {
            tvTitle.setText(R.string.total_invite_income)
            tvCount.text = "0"
        }
        mLContent.addView(mVInvite)

        mVBonus = LuckyMusicIncomeItemView(activity).apply {
            tvTitle.setText(R.string.total_pool_bonus_income)
            tvCount.text = "0"
        }
        mLContent.addView(mVBonus)
    }

    private fun loadData() {
        // Player info fills the three rows: general into total, affiliate into invite and winnings
        // into pool bonus; a null response leaves the zeros in place.
        walletManager.getPlayerInfoByAddress().compose(RxFunctions.applyNetSchedulers())
                .subscribe(object : HttpSubscriber<PlayerInfo>() {
                    override fun deliverResponse(playerInfo: PlayerInfo?) {
                        playerInfo?.let {
                            val t = it.totalBalance.format()
                            // total
                            mVTotal.tvCount.text = it.general.format()
                            // invite
                            mVInvite.tvCount.text = it.affiliate.format()
                            // bonus
                            mVBonus.tvCount.text = it.winnings.format()
                        }
                    }
                })

        // Earnings feed the header: the formatted total balance goes into the count and also after
        // the cash-out label, giving the label, a space, then the amount.
        walletManager.getPlayerEarnings().compose(RxFunctions.applyNetSchedulers())
                .subscribe(object : HttpSubscriber<PlayerInfo>() {
                    override fun deliverResponse(playerInfo: PlayerInfo?) {
                        playerInfo?.let {
                            val count = it.totalBalance.format()
                            mHeaderView.tvMitcCount.text = count
                            mHeaderView.tvAvailableCount.text = "${getString(R.string.cash_out_available)} $count"
                        }
                    }
                })
    }
}
