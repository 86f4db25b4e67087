/*
 * Shows one payment option as a list row: its title, a check icon that is on only when its type
 * matches GetMgPage.SELECT_PAY_STYLE, and a value worked out from the remaining amount. The
 * constructor finds the views, stores the amount and then binds the data. The value text is filled
 * later, inside a subscription to the config from LuckyMusicConfigManager. updateRemain swaps in a
 * new amount and calls refresh.
 */
package com.ixronix.plugin.mitc.ui.luckymusic.pay.holder

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.ixronix.echo.data.model2.vip.pay.PayStyle
import com.ixronix.plugin.extension.format
import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.mitc.ui.luckymusic.pay.GetMgPage
import com.ixronix.plugin.mitc.ui.manager.LuckyMusicConfigManager
import com.ixronix.plugin.ui.holder.PluginHolder

import java.math.BigInteger

class PayStyleHolder(
    parent: ViewGroup?,
    data: PayStyle,
    remain: BigInteger
) : PluginHolder<PayStyle>(
    parent, R.layout.item_pay_style
) {
    private lateinit var mRemain: BigInteger

    private var mCheckIv: ImageView? = null
    private var mTitleTv: TextView? = null
    private var mValueTv: TextView? = null

    /**
     * initView must run before setData, because setData writes into the views, and mRemain must be
     * assigned before it is read, since reading an unset lateinit property throws.
     */
    init {
        initView()
        mRemain = remain
        setData(data)
    }

    fun updateRemain(remain: BigInteger) {
        mRemain = remain
        refresh()
    }

    override fun setData(data: PayStyle) {
        super.setData(data)

        mTitleTv?.text = data.payTitle

        if (GetMgPage.SELECT_PAY_STYLE?.type == data.type) {
            mCheckIv?.setImageResource(R.drawable.ic_selected)
        } else {
            mCheckIv?.setImageResource(R.drawable.ic_unselect)
        }

        // Type 6 shows the remaining amount unchanged and ignores the config; the other types need
        // a non-null config, so a null emission leaves their text as it was.
        LuckyMusicConfigManager.getData().subscribe {
            when (data.type) {
                6 -> {
                    mValueTv?.let {
                        it.text = mRemain.format()
                    }
                }
                7 -> {
                    // remaining amount converted with the ETH rate
                    if (it != null) mValueTv?.let { textView ->
                        textView.text = it.ethByMitc.multiply(mRemain.toBigDecimal()).toBigInteger().format()
                    }
                }
                else -> {
                    // remaining amount converted to coins plus the configured cost, rounded up
                    val cost = LuckyMusicConfigManager.getResp()?.cost_echo_coins?.toDouble() ?: 0.0
                    // The formatted product is parsed as a double, the cost is added (0.0 when no
                    // response is cached), and the sum is rounded up; for example, 2.3 plus a cost
                    // of 1 gives ceil(3.3) = 4.
                    if (it != null) mValueTv?.let { textView ->
                        textView.text = Math.ceil(it.coinsByMitc.multiply(mRemain.toBigDecimal()).toBigInteger().format(18).toDouble() + cost).toInt().toString()
                    }
                }
            }
        }
    }


    /**
     * The casts are to nullable types, so an id missing from the layout leaves its field null and
     * the later ?. calls skip it.
     */
    private fun initView() {
        mTitleTv = findViewById(R.id.title_tv) as TextView?
        mCheckIv = findViewById(R.id.check_iv) as ImageView?
        mValueTv = findViewById(R.id.value_tv) as TextView?
    }
}
