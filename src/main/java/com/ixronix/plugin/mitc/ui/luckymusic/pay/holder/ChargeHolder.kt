/*
 * Shows the fee picker for a lucky-music payment, where the user pays in ether or in coins and
 * sets a fee level on a seek bar. After attach, loadData fetches the config and then the wallet
 * balance. setData then derives the min-to-max ranges and reveals the view. The seek bar position,
 * as a fraction of MAXRANGE, sets the coin cost, ether cost and gas price between the config's
 * minimum and maximum. Slider, radio and count changes all pass through renderProgress, which
 * updates the cost text and the balance notice.
 */
package com.ixronix.plugin.mitc.ui.luckymusic.pay.holder

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import com.ixronix.android.app.IContext
import com.ixronix.android.data.net.HttpSubscriber
import com.ixronix.android.rx.RxFunctions
import com.ixronix.android.utils.APPConfig
import com.ixronix.android.utils.StringUtils
import com.ixronix.echo.utils.AccountManager
import com.ixronix.moduleapi.wallet.walletManager
import com.ixronix.plugin.PluginApp
import com.ixronix.plugin.extension.append
import com.ixronix.plugin.extension.delayClick
import com.ixronix.plugin.extension.format
import com.ixronix.plugin.extension.go
import com.ixronix.plugin.extension.prompt
import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.mitc.app.App
import com.ixronix.plugin.mitc.model.api.LuckyMusicConfig
import com.ixronix.plugin.mitc.ui.manager.LuckyMusicConfigManager
import com.ixronix.plugin.mitc.util.Spans
import com.ixronix.plugin.ui.holder.PluginHolder
import java.math.BigDecimal
import java.math.BigInteger
import java.text.DecimalFormat
import kotlin.math.ceil

class ChargeHolder : PluginHolder<LuckyMusicConfig> {
    private var mCheckIv: ImageView? = null
    private var mTitleTv: TextView? = null
    private var mShowDialogIv: ImageView? = null
    private var mCostCoinTv: TextView? = null
    private var mRg: RadioGroup? = null
    private var mEthRb: RadioButton? = null
    private var mGoldRb: RadioButton? = null
    var mFeeSeekBar: SeekBar? = null
    private var mEthCost: TextView? = null
    private var mLabelFee: TextView? = null
    private var mNoticeTv: TextView? = null

    var mSwitcher: ISwitchEthCoins? = null

    /**
     * Wallet ether balance, set only from the balance response; until then it is 0, so any
     * positive ether cost counts as not enough.
     */
    private var mEthBalance: Float = 0F

    /**
     * Seek bar maximum; progress / MAXRANGE is the fee fraction from 0 to 1, e.g. progress
     * 250000000 gives 0.25.
     */
    private val MAXRANGE = 1000000000
    /**
     * Gap between the config's max and min coin cost, set in setData; coinRange and ethRange are 0
     * before that, so costs sit at the minimum.
     */
    var coinRange = 0F
    var ethRange = 0F

    private var mCoinsBalance = 0F

    /**
     * Four-decimal pattern for the ether cost text, e.g. 0.015 is shown as 0.0150.
     */
    val format = DecimalFormat("0.0000")

    constructor() : super()

    constructor(parent: ViewGroup?) : super(parent, R.layout.item_charge)

    constructor(parent: ViewGroup?, layoutId: Int) : super(parent, layoutId)

    override fun contentLayoutRes(): Int = R.layout.item_charge

    /**
     * Runs after the superclass constructor, whichever constructor is used, binding the views and
     * hiding the holder until setData shows it.
     */
    init {
        initView()
    }

    private fun initView() {
        hide()
        mLabelFee = findViewById(R.id.label_fee) as TextView?
        mShowDialogIv = findViewById(R.id.show_dialog_iv) as ImageView?
        mCostCoinTv = findViewById(R.id.cost_coin_tv) as TextView?
        mRg = findViewById(R.id.rg) as RadioGroup?
        mEthRb = findViewById(R.id.eth_rb) as RadioButton?
        mGoldRb = findViewById(R.id.gold_rb) as RadioButton?
        mFeeSeekBar = findViewById(R.id.fee_seek_bar) as SeekBar?
        mEthCost = findViewById(R.id.eth_cost) as TextView?
        mNoticeTv = findViewById(R.id.notice_tv) as TextView?

        mShowDialogIv?.delayClick {
            mContext.activity!!.prompt(App.app as PluginApp,
                R.drawable.ic_dialog_mitc,
                getString(R.string.trade_fee_title),
                getString(R.string.trade_fee_content),
                "",
                "",
                0)
        }
        // Switching currency changes which cost renderProgress shows and which balance it checks.
        mRg?.setOnCheckedChangeListener { group, checkedId ->
            mSwitcher?.onRefresh()
            renderProgress()
        }

        mFeeSeekBar?.max = MAXRANGE
        mFeeSeekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            @SuppressLint("StringFormatInvalid")
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Each progress change queues mRenderProgressRunnable with a 16 ms delay instead
                // of rendering here; the runnable renders and then refreshes the switcher.
                APPConfig.postDelayed(mRenderProgressRunnable, 16)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }

        })
    }

    /**
     * Multiplier for the coin and ether costs; setting it re-renders at once but, unlike slider
     * and radio changes, does not refresh the switcher.
     */
    var transactionCount: Int = 1
        set(value) {
            field = value
            renderProgress()
        }

    private val mRenderProgressRunnable = Runnable {
        renderProgress()
        mSwitcher?.onRefresh()
    }

    override fun onAttach(context: IContext?) {
        super.onAttach(context)
        loadData()
    }

    /**
     * The config request runs first, and flatMap stores it as data before the wallet balance is
     * requested, so setData runs only once both have arrived. The coin balance is read directly
     * from the current account instead, and this throws if there is none.
     */
    fun loadData() {
        LuckyMusicConfigManager.data
            .compose(RxFunctions.applyNetSchedulers())
            .flatMap {
                data = it
                walletManager.balance
            }
            .subscribe(object : HttpSubscriber<BigInteger>() {
                override fun deliverResponse(t: BigInteger) {
                    mEthBalance = t.format().toFloat()
                    showOrHideCoinButton()
                    setData(data)
                }
            })
        val account = AccountManager.getCurrentAccount()!!
        mCoinsBalance = StringUtils.parseFloat(account.coins)
    }

    val coins: Float
        get() {
            val progress = mFeeSeekBar?.progress ?: 0
            val i = LuckyMusicConfigManager.resp?.cost_echo_coins?.toFloat() ?: 0F
            // Example: minCoins 10, coinRange 5, progress at half of MAXRANGE and one transaction
            // give 12.5; with no cost_echo_coins the ceiling makes it 13.
            return ceil((data.minCoins() + coinRange * progress / MAXRANGE) * transactionCount + i).toFloat()
        }

    val ether: Float
        get() {
            val min = data!!.minEth().format(8).toFloat()
            val progress = mFeeSeekBar!!.progress
            // Example: min 0.01, ethRange 0.02, progress 250000000 and two transactions give (0.01
            // + 0.005) × 2 = 0.03; not rounded, unlike coins.
            return (min + ethRange * progress / MAXRANGE) * transactionCount
        }

    override fun setData(data: LuckyMusicConfig?) {
        super.setData(data)
        // The ranges are set before renderProgress because the coins and ether getters scale
        // across them.
        coinRange = data!!.maxCoins() - data!!.minCoins()
        ethRange = data!!.maxEth().subtract(data!!.minEth()).format().toFloat()
        renderProgress()
        show()
        mSwitcher?.onRefresh()
    }

    fun renderProgress() {
        if (data == null) {
            return
        }
        // Skips rendering while the config's ether maximum formats to zero.
        if (data!!.maxEth().format().toFloat() == 0F) return
        if (data!!.maxEth().format().toFloat() == 0F) return

        if (isEth()) {
            val ether = ether
            mEthCost!!.text = "${format.format(ether)}" + "ether"
        } else {
            val coins = coins
            mEthCost!!.text = getString(R.string.trade_cost_left_coin_, "$coins", AccountManager.getCurrentAccount()!!.coins)
        }
        renderBalance()
    }

    private fun renderBalance() {
        if (isEth()) {
            if (isEthEnough == false) {
                Spans.setSpans(mNoticeTv!!, Spans(getString(R.string.mg_eth_not_enough), null, 0xFFD0021B.toInt(), false),
                    Spans(getString(R.string.mg_goto_top_up),
                        {
                            ("wallet".append("&type=ETH")).go(app)
                        },
                        0xFF4A90E2.toInt(),
                        false))
                mNoticeTv?.visibility = View.VISIBLE
            } else {
                mNoticeTv?.visibility = View.GONE
            }
            // Checked again on every ether render, because the cost changes with the slider and
            // with transactionCount.
            showOrHideCoinButton()
        } else {
            if (isCoinEnough == false) {
                Spans.setSpans(mNoticeTv!!, Spans(getString(R.string.mg_coins_not_enough), null, 0xFFD0021B.toInt(), false),
                    Spans(getString(R.string.mg_goto_top_up),
                        {
                            "http://www.coinshop.example/my_coins".go(app)

                        },
                        0xFF4A90E2.toInt(),
                        false))
                mNoticeTv?.visibility = View.VISIBLE
            } else {
                mNoticeTv?.visibility = View.GONE
            }
        }

    }

    /**
     * Uses >=, so a balance equal to the cost counts as enough.
     */
    val isEthEnough: Boolean
        get() = mEthBalance >= ether

    val isCoinEnough: Boolean
        get() = mCoinsBalance >= coins

    private fun showOrHideCoinButton() {
        // Strictly greater: when the ether balance exactly equals the cost, the radio group stays
        // visible even though isEthEnough reports true.
        if (mEthBalance - ether > 0) {
            mRg?.visibility = View.GONE
        } else {
            mRg?.visibility = View.VISIBLE
        }
    }

    fun isEth(): Boolean {
        return mEthRb!!.isChecked
    }

    fun getGas(): BigInteger {
        // Sets the gas price from the same slider fraction, ignoring transactionCount;
        // toBigInteger truncates, e.g. min 1000, max 3000 and fraction 1/3 give 1000 + 666 = 1666.
        return data.minGasPrice().add(BigDecimal(data.maxGasPrice().subtract(data.minGasPrice())).multiply(progress).toBigInteger())
    }

    private val progress: BigDecimal
        get() = BigDecimal.valueOf(mFeeSeekBar!!.progress.toDouble() / MAXRANGE.toDouble())

    fun getGasLimit(): BigInteger = data.gasLimit()


    fun setSwitcher(switcher: ISwitchEthCoins) {
        this.mSwitcher = switcher
    }

    fun hideCoins() {
        // Sets the radio group's layout height to 0 and leaves its visibility alone, since
        // showOrHideCoinButton controls visibility.
        mRg?.layoutParams?.height = 0
    }

}
