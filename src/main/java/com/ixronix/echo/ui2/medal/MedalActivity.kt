/*
 * Shows the user's medal and music-coin status screen. On creation the router fills the guide type
 * from the "guide" extra, and render builds two card holders and two task rows into fixed
 * containers. It then starts a coin-info subscription and a red-packet request, whose results fill
 * the header, the cards, the task rows and a horizontal list. The holders are lateinit fields
 * created in initCard and initTask, so render must run those before loadInfo or renderGuide touch
 * them. mGuideType is shared by onCreate, onNewIntent and renderGuide; renderGuide turns "0" into
 * a concrete guide from the already-shown flags and opens the matching dialog.
 */
package com.ixronix.echo.ui2.medal

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.chenenyu.router.Router
import com.chenenyu.router.annotation.InjectParam
import com.chenenyu.router.annotation.Route
import com.ixronix.android.rx.RxFunctions
import com.ixronix.android.ui.activity.ContextManager
import com.ixronix.android.ui.adapter.BaseRVAdapter
import com.ixronix.echo.R
import com.ixronix.echo.base.BaseActivity
import com.ixronix.echo.data.model2.MCRedPacket
import com.ixronix.echo.data.model2.MusicCoin
import com.ixronix.echo.data.model2.payDefault
import com.ixronix.echo.data.model2.vip.pay.PayRequest
import com.ixronix.echo.data.model2.vip.pay.PayResultCallback
import com.ixronix.echo.data.retrofit.ApiMusicCoinHolder
import com.ixronix.echo.music.coin.guide.CurrencyGuideDialog
import com.ixronix.echo.ui.index.H5Navigator
import com.ixronix.echo.ui.vip.pay.PayFactory
import com.ixronix.echo.ui2.medal.holder.MedalCardHolder
import com.ixronix.echo.ui2.medal.holder.MedalRedPacketHolder
import com.ixronix.echo.ui2.medal.holder.MedalTaskHolder
import com.ixronix.plugin.extension.delayClick
import com.ixronix.plugin.util.dp
import com.ixronix.plugin.util.matchParent
import com.ixronix.plugin.util.notEmpty

/**
 * Reached through the router by this URL; the extra named by KEY_GUIDE_TYPE chooses which guide to
 * open.
 */
@Route("http://www.app-echo.com/medal")
class MedalActivity : BaseActivity<EmptyPresenter>() {
    /**
     * Created on the first non-empty red-packet result and reused afterwards, so later results
     * only replace the adapter data.
     */
    private var mAdapter: BaseRVAdapter? = null
    /**
     * Task row that opens the H5 task page; its description shows today's obtainable coins.
     */
    lateinit var mTaskHolder: MedalTaskHolder
    /**
     * Rank row, built from the same holder type as the task row; its description is the rank
     * string.
     */
    lateinit var mRankHolder: MedalTaskHolder
    /**
     * Card whose click starts a payment; its count and hint come from MusicCoin.coins.
     */
    lateinit var mCoinHolder: MedalCardHolder
    /**
     * Card that opens the share route; it also anchors the invite guide.
     */
    lateinit var mInviteHolder: MedalCardHolder

    /**
     * Set by Router.injectParams from the "guide" extra; when the key is missing, the injector
     * passes the current value as the default, so "0" stays.
     */
    @InjectParam(key = KEY_GUIDE_TYPE)
    var mGuideType = "0"

    override fun onCreate(savedInstanceState: Bundle?, contextData: ContextManager.ContextResult<*>?) {
        super.onCreate(savedInstanceState, contextData)
        // Must run before render so that renderGuide reads the injected guide type rather than the
        // default.
        Router.injectParams(this)
        render()
    }

    fun render() {
        findViewById<View>(R.id.iv_close).delayClick { finish() }
        initCard()
        initTask()

        loadInfo()
        loadRedPackets()
        // Posted to the content view with a 100 ms delay instead of being called directly, so it
        // runs after onCreate has returned.
        mContentView.postDelayed({ renderGuide() }, 100)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A missing extra resets the type to "0", so renderGuide again derives the guide from the
        // shown flags.
        intent.getStringExtra(KEY_GUIDE_TYPE).apply {
            mGuideType = this ?: "0"
        }
        renderGuide()
    }

    private fun renderGuide() {
        when {
            // "0" means unspecified. If guide 2 has not been shown, it becomes "1" (header). If
            // guide 2 was shown but 7 was not, it becomes "2" (invite). If both were shown, it
            // stays "0" and no dialog opens.
            mGuideType == "0" -> //未指定
                mGuideType = when {
                    CurrencyGuideDialog.isGuideShown(2) -> {
                        if (CurrencyGuideDialog.isGuideShown(7)) "0" else GUIDE_TYPE_INVITE
                    }
                    else -> GUIDE_TYPE_HEADER
                }
        }
        // Any value other than "1" or "2" opens nothing.
        when (mGuideType) {
            GUIDE_TYPE_HEADER
            -> CurrencyGuideDialog.showMusicGuide(findViewById<View>(R.id.l_medal), mCoinHolder.view, supportFragmentManager)
            GUIDE_TYPE_INVITE
            -> CurrencyGuideDialog.showInviteGuide(mInviteHolder.view, supportFragmentManager)
        }
    }

    private fun renderHeader(data: MusicCoin) {
        val topView = findViewById<ImageView>(R.id.iv_top)
        val tvMedal = findViewById<TextView>(R.id.lb_music_medal)
        val tvCount = findViewById<TextView>(R.id.tv_medal_count)
        val tvLevel = findViewById<TextView>(R.id.tv_level)
        val pbProgress = findViewById<ProgressBar>(R.id.pb_medal)
        var textColor: Int
        // A positive medal count uses dark text on the normal background; zero or less uses white
        // text on the disabled background.
        if (data.medal > 0) {
            textColor = 0xFF006452L.toInt()
            topView.setBackgroundResource(R.drawable.bg_medal_top)
        } else {
            textColor = Color.WHITE
            topView.setBackgroundResource(R.drawable.bg_medal_top_disable)
        }
        tvMedal.setTextColor(textColor)
        tvCount.setTextColor(textColor)

        findViewById<View>(R.id.l_medal).delayClick {
            MedalDesDialog.show(supportFragmentManager)
        }
        tvLevel.text = data.medal.toInt().toString()
        // piece counts tenths of a medal, so piece 25 displays as 2.5.
        tvMedal.text = getString(R.string.my_medal_count, data.piece / 10f)
        tvCount.text = getString(R.string.medal_to_mitc_value, data.equal_mitc.toFloat())
        // Appends a "view details" link after the value text. The span covers the whole link
        // string and opens MedalBoxActivity, and the LinkMovementMethod is what lets the span
        // receive taps.
        SpannableString(getString(R.string.view_details)).apply {
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    startActivity(Intent(this@MedalActivity, MedalBoxActivity::class.java))
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#92FFF8")
                    ds.isUnderlineText = false
                    ds.clearShadowLayer()
                }
            }, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvCount.append(this)
            tvCount.movementMethod = LinkMovementMethod.getInstance()
        }
        pbProgress.max = 100
        // Shows the fractional progress toward the next medal: piece 25 with medal 2 gives (2.5 −
        // 2) × 100 = 50.
        pbProgress.progress = ((data.piece / 10f - data.medal) * 100).toInt()
    }

    private fun initCard() {
        val container = findViewById<LinearLayout>(R.id.l_card)
        // Clearing the container first keeps a repeated render from stacking extra cards.
        container.removeAllViews()

        mCoinHolder = MedalCardHolder(container)
        mCoinHolder.run {
            mTvDes.setText(R.string.my_music_coin)
        }
        mInviteHolder = MedalCardHolder(container)
        mInviteHolder.run {
            mTvDes.setText(R.string.my_share_fiend)
        }
        val weight = 1F
        // Both cards have weight 1 and width 0, so they split the row evenly; the right card gets
        // a 20 dp left margin as the gap between them.
        val lP = LinearLayout.LayoutParams(0, 120.dp).apply {
            this.weight = weight
            val margin = 2.dp
            setMargins(margin, margin, margin, margin)
        }
        val rP = LinearLayout.LayoutParams(0, 120.dp).apply {
            this.weight = weight
            val margin = 2.dp
            setMargins(20.dp, margin, margin, margin)
        }
        container.run {
            addView(mCoinHolder.itemView, lP)
            addView(mInviteHolder.itemView, rP)
        }
        // Renders a default MusicCoin so the cards have text and click handlers before loadInfo
        // delivers real data.
        renderCard(MusicCoin())
    }

    private fun renderCard(b: MusicCoin) {
        mCoinHolder.run {
            // Zero or negative coin counts display as "0".
            mTvCount.text = if (b.coins > 0) b.coins.toString() else "0"
            // The hint is coins × 88, truncated: 3 coins shows "=264" followed by the coins label.
            mTvHint.text = "=${(b.coins * 88).toInt()}${mCoinHolder.getString(R.string.coins)}"
            // Each renderCard call sets the click handler again, replacing the previous one.
            itemView.delayClick {
                PayFactory.payForFirstActivity(14, payDefault, object : PayResultCallback {
                    override fun paySuccess(request: PayRequest<*>?) {
                    }

                    override fun payFailed(request: PayRequest<*>?, error: String?) {
                    }
                })
            }
        }

        mInviteHolder.run {
            mTvCount.text = b.bonus_friend_count.toString()
            mTvHint.text = mInviteHolder.getString(R.string.total_invite_friend_count_, b.invite_friend_count)

            itemView.delayClick {
                Router.build("http://www.app-echo.com/music_coin/share").go(activity)
            }
        }

    }

    private fun initTask() {
        val container = findViewById<LinearLayout>(R.id.l_task)
        container.removeAllViews()

        mTaskHolder = MedalTaskHolder(container)
        mTaskHolder.run {
            mTvTitle.setText(R.string.my_task)
            mTvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_medal_task, 0, 0, 0)
            itemView.delayClick {
                H5Navigator.openMyTask(activity)
            }
        }
        mRankHolder = MedalTaskHolder(container)
        mRankHolder.run {
            mTvTitle.setText(R.string.my_rank)
            mTvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_medal_rank, 0, 0, 0)
            itemView.delayClick {
                MedalRankingFragment.open(activity)
            }
        }

        // The first row has no bottom margin, and the second row's 20 dp top margin separates the
        // two.
        val params = LinearLayout.LayoutParams(matchParent, 40.dp).apply {
            val margin = 2.dp
            setMargins(margin, margin, margin, 0)
        }

        container.run {
            addView(mTaskHolder.itemView, params)
            addView(mRankHolder.itemView, LinearLayout.LayoutParams(matchParent, 40.dp).apply {
                val margin = 2.dp
                setMargins(margin, 20.dp, margin, margin)
            })
        }
    }

    private fun renderTask(b: MusicCoin) {
        // fromHtml renders the markup in the string resource; reward_coin and free_coin fill its
        // placeholders in that order.
        mTaskHolder.mTvDes.text = Html.fromHtml(mTaskHolder.getString(R.string.today_can_get__gold_coin,
                b.reward_coin, b.free_coin))

        mRankHolder.mTvDes.text = b.rank
    }

    private fun renderRedPacket(list: List<MCRedPacket>) {
        // The first call sets a horizontal layout manager and an adapter that binds MCRedPacket
        // items to MedalRedPacketHolder.
        if (mAdapter == null) {
            findViewById<RecyclerView>(R.id.rv_red_packet).run {
                layoutManager = LinearLayoutManager(this@MedalActivity).apply {
                    orientation = LinearLayoutManager.HORIZONTAL
                }

                mAdapter = BaseRVAdapter(this@MedalActivity).also {
                    it.build(MCRedPacket::class.java, MedalRedPacketHolder::class.java)
                    adapter = it
                }
            }
        }
        mAdapter?.setData(list)
    }


    private fun loadInfo() {
        // Every emission re-renders the header, the cards and the task rows from the same
        // MusicCoin.
        addSubscription(MusicCoinManager.getDataWithObservable().subscribe {
            renderHeader(it)
            renderCard(it)
            renderTask(it)
        })
    }

    private fun loadRedPackets() {
        // Failures go to the empty error handler, and a null or empty result leaves the list
        // unchanged.
        addSubscription(ApiMusicCoinHolder.api.redPacketList().compose(RxFunctions.applyNetSchedulers()).subscribe({
            it.result?.run {
                if (notEmpty(this)) {
                    renderRedPacket(this)
                }
            }
        }, { }))
    }

    override fun isPopAnim() = true
    override fun isTranslucentStatus() = true
    override fun contentLayoutRes() = R.layout.activity_medal

    /**
     * Guide type values: "0" means unspecified, "1" the header guide, "2" the invite guide.
     */
    companion object {
        const val KEY_GUIDE_TYPE = "guide"
        const val GUIDE_TYPE_HEADER = "1"
        const val GUIDE_TYPE_INVITE = "2"
    }
}
