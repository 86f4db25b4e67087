/*
 * Shows a music coin recharge screen where the user types or picks an amount, chooses a payment
 * style and hands the request to PayFactory. onCreate reads a PayRequest from the arguments,
 * render builds the amount field, the preset grid and the pay-style list, and renderOfflinePlay
 * then adds a product panel for offline and play purchases. Each edit of the amount writes the raw
 * text into the shared MusicCoinPay and the request's product pid, so recharge always sends the
 * latest value. For those two types the product panel and the pay-style list are swapped by
 * opposite horizontal translations.
 */
package com.ixronix.echo.ui2.medal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.ixronix.android.ui.activity.ContextManager
import com.ixronix.android.utils.DrawableBuilder
import com.ixronix.android.utils.StringUtils
import com.ixronix.echo.R
import com.ixronix.echo.data.model2.MusicCoinPay
import com.ixronix.echo.data.model2.vip.pay.PayRequest
import com.ixronix.echo.data.model2.vip.pay.PayStyle
import com.ixronix.echo.ui.index.H5Navigator
import com.ixronix.echo.ui.vip.pay.EchoPayActivity
import com.ixronix.echo.ui.vip.pay.PayFactory
import com.ixronix.echo.ui.vip.pay.PayItemHolder
import com.ixronix.echo.ui2.medal.holder.ChargeMoneyItemView
import com.ixronix.echo.ui2.medal.holder.DualTextLayout
import com.ixronix.plugin.extension.bg
import com.ixronix.plugin.extension.delayClick
import com.ixronix.plugin.mitc.view.GridLayout
import com.ixronix.plugin.util.dp
import com.ixronix.plugin.util.matchParent
import com.ixronix.plugin.util.notEmpty
import com.ixronix.plugin.util.screenWidth
import com.ixronix.plugin.util.wrapContent

class ChargeMusicCoinActivity : EchoPayActivity() {
    companion object {
        /**
         * Preset amounts, one grid cell each; three values in a three-column grid make a single
         * row.
         */
        private val MONEY_ARRAY = arrayOf(30, 50, 100)

        fun start(context: Context) {
            context.startActivity(Intent(context, ChargeMusicCoinActivity::class.java))
        }
    }

    private var mPayHolders: Array<PayItemHolder>? = null
    private var mMusicCoinPay: MusicCoinPay? = null
    private var mMoneyViewWidth: Int = 0

    private lateinit var mLInfo: LinearLayout
    private lateinit var mLPayType: LinearLayout

    /**
     * Set only by renderOfflinePlay, so picking a pay style updates a summary row only for offline
     * and play purchases.
     */
    private var mPayTypeItemView: DualTextLayout? = null

    private lateinit var mEtMoney: EditText
    private lateinit var mTvMusicCoin: TextView
    private lateinit var mBtnRecharge: TextView

    var mPayRequest: PayRequest<MusicCoinPay>? = null

    /**
     * Selected pay-style holder; renderPayType picks the first non-null style, and recharge does
     * nothing while this is null.
     */
    private var mCurrentPayHolder: PayItemHolder? = null

    override fun isPopAnim(): Boolean {
        return true
    }

    override fun onCreate(bundle: Bundle?, contextResult: ContextManager.ContextResult<*>?) {
        super.onCreate(bundle, contextResult)
        // Requires a serialized PayRequest under "pay_request", because the cast is to a non-null
        // type.
        mPayRequest = arguments.getSerializable("pay_request") as PayRequest<MusicCoinPay>
        mMusicCoinPay = mPayRequest?.data

        // render must run first because renderOfflinePlay uses the lateinit views and mBtnRecharge
        // that render assigns.
        render()
        renderOfflinePlay()
    }

    /**
     * 处理离线、播放等音乐币支付类型
     */
    private fun renderOfflinePlay() {
        val pay = mMusicCoinPay ?: return
        var hasOfflinePlay = false
        var productName = ""
        var moneyNum = ""
        var payTip = ""

        // Only these two types build the panel; any other type returns at the check below and the
        // screen keeps its plain layout.
        when (pay.type) {
            MusicCoinPay.TYPE_OFFLINE -> {
                hasOfflinePlay = true
                productName = getString(R.string.music_coin_pay_4_offline)
                moneyNum = "5"
                payTip = getString(R.string.recharge_and_offline)
            }

            MusicCoinPay.TYPE_PLAY -> {
                hasOfflinePlay = true
                productName = getString(R.string.music_coin_pay_4_offline)
                moneyNum = "0.1"
                payTip = getString(R.string.recharge_and_play)
            }
        }

        if (!hasOfflinePlay) {
            return
        }

        mLInfo.visibility = View.VISIBLE
        // Deferred so the list has been laid out; its width is then its real size, and shifting by
        // it parks the list just off the right edge.
        mLPayType.postDelayed({ mLPayType.translationX = mLPayType.width.toFloat() }, 20)
        val context = activity

        val productInfo = DualTextLayout(context)
        productInfo.addDivider()
        mLInfo.addView(productInfo, ViewGroup.LayoutParams(matchParent, dp(50)))
        productInfo.tvTitle.setHint(R.string.product_name)
        productInfo.tvContent.text = productName

        val productPrice = DualTextLayout(context)
        productPrice.addDivider()
        mLInfo.addView(productPrice, ViewGroup.LayoutParams(matchParent, dp(50)))
        productPrice.tvTitle.setHint(R.string.product_price)
        productPrice.tvContent.text = getString(R.string.s_music_coin, moneyNum)

        val payTypeView = DualTextLayout(context)
        payTypeView.addDivider()
        mLInfo.addView(payTypeView, ViewGroup.LayoutParams(matchParent, dp(50)))
        payTypeView.tvTitle.setHint(R.string.recharge_pay_type)
        payTypeView.tvContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_right, 0)
        // The initial label mirrors the first pay style, matching the holder that renderPayType
        // selects by default.
        val payText: String?
        if (mPayRequest != null && notEmpty(mPayRequest!!.payStyle)) {
            payText = mPayRequest!!.payStyle[0].payTitle
        } else {
            payText = getString(R.string.choose_recharge_pay_type)
        }

        payTypeView.tvContent.text = payText
        // Tapping the summary row slides the panel out and the pay-style list in.
        payTypeView.delayClick {
            animShowPay()
        }
        mPayTypeItemView = payTypeView
        mBtnRecharge.text = payTip
    }

    /**
     * Moves the panel left by its full width while the list returns to 0, both over 300 ms;
     * animShowInfo runs the reverse.
     */
    private fun animShowPay() {
        if (mLInfo.visibility == View.GONE) {
            return
        }
        mLInfo.animate().translationX(-mLInfo.width.toFloat()).setDuration(300).start()
        mLPayType.animate().translationX(0f).setDuration(300).start()
    }

    internal fun animShowInfo() {
        if (mLInfo.visibility == View.GONE) {
            return
        }
        mLInfo.animate().translationX(0f).setDuration(300).start()
        mLPayType.animate().translationX(mLPayType.width.toFloat()).setDuration(300).start()
    }

    private fun render() {
        mLInfo = findViewById(R.id.l_info)
        mLPayType = findViewById(R.id.l_pay)
        mEtMoney = findViewById(R.id.et_money)
        mTvMusicCoin = findViewById(R.id.tv_music_coin)
        mEtMoney.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The parsed amount drives the coin label, for example the text "50" shows the
                // string formatted with 50.
                val num = StringUtils.parseInt(s.toString())
                mTvMusicCoin.text = getString(R.string.get__music_coins, num)
                // Keeps the cursor at the end, since setText from a grid tap would otherwise reset
                // it.
                mEtMoney.setSelection(mEtMoney.length())
                // Both fields receive the raw text, not the parsed number.
                mMusicCoinPay?.price = s.toString()
                mPayRequest?.product?.param?.pid = s.toString()
            }
        })
        // Setting the default fires the watcher, so the label and request fields start in step
        // with the field.
        mEtMoney.setText(mMusicCoinPay?.default_price)

        findViewById<View>(R.id.tv_join_vip).delayClick {
            H5Navigator.openVipCenter(activity)
        }

        mBtnRecharge = findViewById(R.id.btn_recharge)
        val ripple = DrawableBuilder.get().color(0xff6ed56c.toInt()).ripple(0x33ffffff)
        mBtnRecharge.bg(ripple)
        mBtnRecharge.delayClick {
            recharge()
        }

        // The grid and pay list are built after the views they rely on have been found.
        renderGrid()
        renderPayType()
    }

    private fun renderGrid() {
        val grid = GridLayout(activity, 3)
        grid.horizontalMargin = dp(20)
        grid.verticalMargin = dp(12)
        // Cell width is a third of the screen minus margins, capped at 96dp; for example, a 1080
        // px screen at density 3 gives (1080 − 240) / 3 = 280, below the cap of 288.
        mMoneyViewWidth = Math.min((screenWidth() - dp(80)) / 3, dp(96))
        for (money in MONEY_ARRAY) {
            renderGridItem(grid, money)
        }
        findViewById<ViewGroup>(R.id.l_grid).addView(grid, ViewGroup.LayoutParams(matchParent, wrapContent))
    }

    private fun renderGridItem(parent: ViewGroup, money: Int) {
        val itemView = ChargeMoneyItemView(activity)
        val moneyStr = money.toString()
        itemView.money = moneyStr
        parent.addView(itemView, LinearLayout.LayoutParams(mMoneyViewWidth, dp(52)))
        // Tapping a preset writes the amount into the editor, which triggers the watcher like
        // typing does.
        itemView.delayClick { mEtMoney.setText(moneyStr) }
    }

    private fun renderPayType() {
        val payLayout = mLPayType
        // Without a request no styles are listed, so mCurrentPayHolder stays null and recharge is
        // a no-op.
        val request = mPayRequest ?: return
        val pay = request.payStyle
        for (payStyle in pay) {
            if (payStyle == null) {
                continue
            }
            val holder = renderPayItem(payLayout, payStyle)
            // Only the first non-null style is preselected; later holders stay unselected.
            if (mCurrentPayHolder == null) {
                mCurrentPayHolder = holder
                mCurrentPayHolder?.setSelect(true)
            }
        }
    }

    private fun renderPayItem(parent: ViewGroup, payStyle: PayStyle): PayItemHolder {
        val holder = PayItemHolder(parent)
        holder.setData(payStyle)
        parent.addView(holder.itemView, ViewGroup.LayoutParams(matchParent, wrapContent))
        // Any tap slides back to the product panel, even when the tapped style is already
        // selected.
        holder.itemView.delayClick {
            animShowInfo()
            if (holder == mCurrentPayHolder) {
                return@delayClick
            }
            mCurrentPayHolder?.setSelect(false)
            holder.setSelect(true)
            mCurrentPayHolder = holder

            val payItemView = mPayTypeItemView
            // Keeps the summary row's text in step with the new selection when that row exists.
            payItemView?.tvContent?.text = payStyle.payTitle
        }
        return holder
    }

    private fun recharge() {
        // Nothing is paid until a pay style is selected.
        val data = mCurrentPayHolder?.getData() ?: return
        // The chosen style is stored on the request before it is handed to PayFactory together
        // with this activity.
        mPayRequest?.currentPayStyle = data
        PayFactory.pay(this, mPayRequest)
    }

    override fun isTranslucentStatus(): Boolean {
        return true
    }

    override fun contentLayoutRes(): Int {
        return R.layout.activity_charge_music_coin
    }
}
