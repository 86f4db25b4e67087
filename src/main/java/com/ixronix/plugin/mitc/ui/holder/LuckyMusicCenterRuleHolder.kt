/*
 * Shows a game's round countdown, its bonus figures and two tappable charts with hidden legends.
 * onAttach calls render, which binds the views, builds the bonus rows and the chart legends, loads
 * a conversion value from the config, and creates the countdown handler. When the window status
 * reports the holder as attached and focused, refreshTime and refreshMitc start polling loops that
 * reschedule themselves every 15 s and every 3 s. Each delayed run first checks shouldRefresh and,
 * if it fails, returns without scheduling another run, so a loop ends once focus or the network is
 * lost. clear unsubscribes the holder's subscriptions and removes the countdown handler's pending
 * callbacks and messages.
 */
package com.ixronix.plugin.mitc.ui.holder

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.ixronix.android.app.IContext
import com.ixronix.android.app.IRequestLifeCycle
import com.ixronix.android.data.model.BaseModel
import com.ixronix.android.data.net.ApiException
import com.ixronix.android.data.net.HttpSubscriber
import com.ixronix.android.rx.RxFunctions
import com.ixronix.android.utils.DateUtils
import com.ixronix.android.utils.NetworkUtils
import com.ixronix.android.utils.RxUtils
import com.ixronix.moduleapi.wallet.RoundInfo
import com.ixronix.moduleapi.wallet.walletManager
import com.ixronix.plugin.extension.bind
import com.ixronix.plugin.extension.delayClick
import com.ixronix.plugin.extension.go
import com.ixronix.plugin.extension.logd
import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.mitc.model.MitcUdst
import com.ixronix.plugin.mitc.model.RespGameTime
import com.ixronix.plugin.mitc.model.api.LuckyMusicConfig
import com.ixronix.plugin.mitc.model.api.luckyMusicApi
import com.ixronix.plugin.mitc.ui.luckymusic.LuckyMusicMainPage
import com.ixronix.plugin.mitc.ui.luckymusic.LuckyMusicRulePage
import com.ixronix.plugin.mitc.ui.manager.LuckyMusicConfigManager
import com.ixronix.plugin.mitc.util.CountdownHandler
import com.ixronix.plugin.mitc.view.GiftImageView
import com.ixronix.plugin.mitc.view.LuckyMusicMitcItemView
import com.ixronix.plugin.mitc.view.LuckyMusicRateDesItemView
import com.ixronix.plugin.ui.holder.PluginHolder
import com.ixronix.plugin.util.dp
import com.ixronix.plugin.util.wrapContent
import rx.Subscription
import rx.subscriptions.CompositeSubscription
import java.math.BigInteger

class LuckyMusicCenterRuleHolder : IRequestLifeCycle, PluginHolder<BaseModel> {
    override fun addSubscription(subscription: Subscription?) {
        // Subscriptions added here are unsubscribed together in clear. In RxJava 1, once a
        // CompositeSubscription is unsubscribed, anything added to it later is unsubscribed at
        // once.
        subscriptions.add(subscription)
    }

    private val subscriptions: CompositeSubscription = CompositeSubscription()

    override fun clear() {
        super.clear()
        subscriptions.unsubscribe()
        mCountdownHandler.removeCallbacksAndMessages(null)
    }

    override fun contentLayoutRes(): Int = R.layout.item_my_center_rule

    constructor() : super()

    constructor(parent: ViewGroup?) : super(parent, R.layout.item_my_center_rule)

    constructor(parent: ViewGroup?, layoutId: Int) : super(parent, layoutId)

    override fun onAttach(context: IContext?) {
        super.onAttach(context)
        render()
    }


    /**
     * Starts true so that the first positive tick writes the round label. After that, ticks only
     * update the time text until the countdown reaches zero again.
     */
    private var mIsEnd = true

    private lateinit var mCountdownHandler: CountdownHandler
    private lateinit var mTvRound: TextView
    private lateinit var mTvTime: TextView
    private lateinit var mVBonus: LuckyMusicMitcItemView
    private lateinit var mVTotalBonus: LuckyMusicMitcItemView
    private var mCurrentMusicBonus: LuckyMusicMitcItemView? = null
    /**
     * Stays 1 until the config response arrives. It is passed as the second argument of every
     * refreshMitc call in renderMITC.
     */
    private var mUsdtMitc: BigInteger = BigInteger("1")

    /**
     * Read only by renderBonus during onAttach, so it must be set before attach to have any
     * effect.
     */
    var showCurrentMusic = true

    private fun render() {
        mTvRound = findViewById(R.id.tv_round)
        mTvTime = findViewById(R.id.tv_time)

        val vRule = findViewById<View>(R.id.l_rule)
        vRule.delayClick {
            go(LuckyMusicRulePage::class.java)
        }

        renderBonus()
        renderChart()

        // The config arrives asynchronously. A null response leaves mUsdtMitc at its current
        // value.
        LuckyMusicConfigManager.getData().subscribe(object : HttpSubscriber<LuckyMusicConfig>() {
            override fun deliverResponse(t: LuckyMusicConfig?) {
                if(t!=null){
                    mUsdtMitc=t.usdtMitc
                }
            }
        }).bind(this)

        // Created last in render, so onTick must not run before attach, or it would touch the
        // unbound mTvRound and mTvTime.
        mCountdownHandler = CountdownHandler(::onReset, ::onTick)
        findViewById<GiftImageView>(R.id.gi_pig).loadAssets("pig.gif")
    }

    /**
     * At zero or below, the label announces the next round. For example, if round 7 ends, the
     * label uses 8 and the time text is cleared. A positive tick rewrites the round label only
     * when coming out of the ended state, then shows the formatted remaining time.
     */
    private fun onTick(millis: Long) {
        if (millis <= 0) {
            mIsEnd = true
            mTvRound.text = getString(R.string.sound__comming_soon, mRoundId + 1)
            mTvTime.text = ""
        } else {
            if (mIsEnd) {
                mTvRound.text = getString(R.string.round__left, mRoundId)
            }
            mIsEnd = false
            mTvTime.text = DateUtils.formatDuration(millis)
        }
    }

    /**
     * Every view is inserted at index 0, pushing the earlier ones down. The final order from the
     * top is mVBonus, mVTotalBonus, the optional mCurrentMusicBonus, then the layout's own
     * children. Only mVBonus has no 32 dp top margin. Each row starts with "0", "0" until
     * renderMITC updates it.
     */
    private fun renderBonus() {

        val lContent = findViewById<LinearLayout>(R.id.l_content)
        mVBonus = LuckyMusicMitcItemView(mContext.activity)
        mVTotalBonus = LuckyMusicMitcItemView(mContext.activity)
        if (showCurrentMusic) {
            mCurrentMusicBonus = LuckyMusicMitcItemView(mContext.activity)

            mCurrentMusicBonus!!.data = MitcUdst(getString(R.string.current_music_bonus), "0", "0")

            val params = LinearLayout.LayoutParams(wrapContent, wrapContent)
            params.topMargin = 32.dp

            lContent.addView(mCurrentMusicBonus, 0, params)
        }
        val params = LinearLayout.LayoutParams(wrapContent, wrapContent)
        params.topMargin = 32.dp
        lContent.addView(mVTotalBonus, 0, params)
        lContent.addView(mVBonus, 0)
        mVBonus.data = MitcUdst(getString(R.string.join_the_game_and_share), "0", "0")
        mVTotalBonus.data = MitcUdst(getString(R.string.game_mitc_bonus_pool), "0", "0")
    }

    /**
     * Each chart gets a hidden legend appended as a child. Tapping a chart toggles its own legend
     * and shows or hides the other chart in the opposite way, so an open legend always has the
     * other chart hidden.
     */
    private fun renderChart() {

        val lChart = findViewById<LinearLayout>(R.id.l_rate_chart)
        val lBonusChart = findViewById<LinearLayout>(R.id.l_bonus_chart)

        val lDes = LinearLayout(mContext.activity)
        lDes.orientation = LinearLayout.VERTICAL
        lDes.visibility = View.GONE
        lChart.addView(lDes, ViewGroup.LayoutParams(wrapContent, wrapContent))

        // renderChartDes looks up colors by title index, so each colors array needs at least as
        // many entries as its titles: three here and six below.
        val colors1 = arrayOf(0xFF46E6F6.toInt(), 0xFF2E93A1.toInt(), 0xFF226975.toInt())
        renderChartDes(lDes, colors1, arrayOf(R.string.lucky_music_rate_des1, R.string.lucky_music_rate_des2, R.string.lucky_music_rate_des3))

        val lBonusDes = LinearLayout(mContext.activity)
        lBonusDes.orientation = LinearLayout.VERTICAL
        lBonusDes.visibility = View.GONE
        lBonusChart.addView(lBonusDes, ViewGroup.LayoutParams(wrapContent, wrapContent))
        val colors2 = arrayOf(0xFF46E6F6.toInt(), 0xFF3ABCCB.toInt(), 0xFF2E93A1.toInt(), 0xFF226975.toInt(), 0xFF16464F.toInt(), 0xFF123541.toInt())
        renderChartDes(lBonusDes, colors2, arrayOf(
                R.string.lucky_music_bonus_des1,
                R.string.lucky_music_bonus_des2,
                R.string.lucky_music_bonus_des3,
                R.string.lucky_music_bonus_des4,
                R.string.lucky_music_bonus_des5,
                R.string.lucky_music_bonus_des6
        ))
        lChart.delayClick {
            // isShown also needs every ancestor to be visible, so this test reads false whenever
            // lChart itself is hidden.
            if (lDes.isShown) {
                lDes.visibility = View.GONE
                lBonusChart.visibility = View.VISIBLE
            } else {
                lDes.visibility = View.VISIBLE
                lBonusChart.visibility = View.GONE
            }
        }
        lBonusChart.delayClick {
            if (lBonusDes.isShown) {
                lBonusDes.visibility = View.GONE
                lChart.visibility = View.VISIBLE
            } else {
                lBonusDes.visibility = View.VISIBLE
                lChart.visibility = View.GONE
            }
        }
    }

    /**
     * The first item is added with no margin. Every later item shares the one params object with
     * its 6 dp top margin.
     */
    private fun renderChartDes(parent: LinearLayout, colors: Array<Int>, titleIds: Array<Int>) {
        val params = LinearLayout.LayoutParams(wrapContent, wrapContent)
        params.topMargin = 6.dp
        titleIds.forEachIndexed { index, it ->
            val v = LuckyMusicRateDesItemView(mContext.activity)
            v.color = colors[index]
            v.title = getString(it)
            if (index == 0) {
                parent.addView(v, LinearLayout.LayoutParams(wrapContent, wrapContent))
            } else {
                parent.addView(v, params)
            }
        }
    }


    private var mRoundId: Int = 0


    private var isFocus = false

    /**
     * All three conditions are checked again at the start of each delayed run, which is what ends
     * the polling loops.
     */
    private fun shouldRefresh() = NetworkUtils.isNetworkConnected() && mContext != null && isFocus

    /**
     * A new run is scheduled 15 s later after either a success or an error. It stops only when
     * shouldRefresh fails at the start of a run.
     */
    private fun refreshTime() {
        if (!shouldRefresh()) {
            return
        }
        luckyMusicApi.getTimeLeft()
                .compose(RxFunctions.applyNetSchedulers())
                .subscribe(object : HttpSubscriber<RespGameTime>() {
                    override fun deliverResponse(t: RespGameTime?) {
                        t?.result?.let {
                            if (mRoundId != it.round_id) {
                                mRoundId = it.round_id
                            }
                            // The server's own two timestamps are subtracted, so device clock skew
                            // does not affect the length. The result is treated as seconds. For
                            // example, end_timestamp 1000 and timestamp 940 give 60, and
                            // startCountdown sets the end to now + 60000 ms.
                            startCountdown(it.end_timestamp - it.timestamp)
                        }
                        RxUtils.runDelayed({
                            refreshTime()
                        }, REFRSH_TIME_DELAY)
                    }

                    override fun onErrorResponse(e: ApiException?) {
                        RxUtils.runDelayed({
                            refreshTime()
                        }, REFRSH_TIME_DELAY)
                    }
                }).bind(this)
    }

    private fun onReset() {

    }

    /**
     * Zero or negative time left skips the handler and calls onTick(0) directly, so the ended
     * state shows at once.
     */
    private fun startCountdown(secondLeft: Long) {
        if (secondLeft > 0) {
            logd("startCountdown $secondLeft")
            mCountdownHandler.start(System.currentTimeMillis() + 1000 * secondLeft)
        } else {
            onTick(0)
        }
    }

    /**
     * Same polling pattern as refreshTime, but with a 3 s delay. Results go to renderMITC, and a
     * null result only reschedules.
     */
    private fun refreshMitc() {
        if (!shouldRefresh()) {
            return
        }
        walletManager.currentRoundInfo
                .compose(RxFunctions.applyNetSchedulers())
                .subscribe(object : HttpSubscriber<RoundInfo>() {
                    override fun deliverResponse(t: RoundInfo?) {
                        t?.let {
                            renderMITC(it)
                        }
                        RxUtils.runDelayed({
                            refreshMitc()
                        }, REFRSH_MITC_DELAY)
                    }

                    override fun onErrorResponse(e: ApiException?) {
                        RxUtils.runDelayed({
                            refreshMitc()
                        }, REFRSH_MITC_DELAY)
                    }
                }).bind(this)
    }

    /**
     * Each row is refreshed with the current mUsdtMitc. The current-music row exists only when
     * showCurrentMusic was true at attach, and it shows the per-song value for
     * LuckyMusicMainPage.SELECT_SOUND.
     */
    private fun renderMITC(info: RoundInfo) {
        mVTotalBonus.refreshMitc(info.currentPot, mUsdtMitc)
        mVBonus.refreshMitc(info.totalMitcInRound, mUsdtMitc)
        mCurrentMusicBonus?.refreshMitc(info.getCurrentRound4Song(LuckyMusicMainPage.SELECT_SOUND), mUsdtMitc)
    }

    companion object {
        private const val REFRSH_MITC_DELAY = 3000L
        private const val REFRSH_TIME_DELAY = 15000L
    }


    /**
     * isFocus needs the holder to be both attached and focused. Gaining focus restarts both loops,
     * and losing it lets them end at their next run.
     */
    override fun onSuperHolderWindowStatusChange(isAttachedToWindow: Boolean, hasWindowFocus: Boolean) {
        super.onSuperHolderWindowStatusChange(isAttachedToWindow, hasWindowFocus)
        isFocus = isAttachedToWindow && hasWindowFocus
        logd("isAttachedToWindow $isAttachedToWindow hasWindowFocus $hasWindowFocus")
        if (isFocus) {
            refreshTime()
            refreshMitc()
        }
    }
}
