/*
 * Shows one LuckyMusicOrder as a list row with title, time, fee and status text, and lets the user
 * pay an order of status 1 from that row. setData fills the views and switches between the confirm
 * button and the fee/status text. onAttach wires the button to a password dialog whose password
 * goes to GetMgPage.pay. The returned order is passed back into setData so the row redraws with
 * its new status.
 */
package com.ixronix.plugin.mitc.ui.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixronix.android.app.IContext
import com.ixronix.android.data.model.BaseResponse
import com.ixronix.android.data.net.HttpSubscriber
import com.ixronix.moduleapi.wallet.walletManager
import com.ixronix.plugin.extension.bg
import com.ixronix.plugin.extension.bind
import com.ixronix.plugin.extension.delayClick
import com.ixronix.plugin.extension.format
import com.ixronix.plugin.extension.networkSubscribe
import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.mitc.model.LuckyMusicOrder
import com.ixronix.plugin.mitc.ui.luckymusic.pay.GetMgPage
import com.ixronix.plugin.mitc.util.passwordDialog
import com.ixronix.plugin.mitc.view.Drawables
import com.ixronix.plugin.ui.holder.PluginHolder
import rx.functions.Action1
import java.util.Date

class TradeOrderHolder : PluginHolder<LuckyMusicOrder> {

    /**
     * These fields are nullable, but setData dereferences them with !!, so binding throws if the
     * layout lacks any of these ids.
     */
    val tvTitle: TextView? = findViewById(R.id.tv_title)
    val tvTime: TextView? = findViewById(R.id.tv_time)
    val tvCoin: TextView? = findViewById(R.id.tv_coin)
    val tvMessage: TextView? = findViewById(R.id.tv_message)
    val btnConfirm: TextView? = findViewById(R.id.btn_confirm)

    init {
        btnConfirm?.bg(Drawables.blueStroke(14f, 1f))
    }

    constructor() : super()
    constructor(parent: ViewGroup?, layoutId: Int) : super(parent, layoutId)

    override fun contentLayoutRes() = R.layout.item_trade_order

    override fun onAttach(context: IContext?) {
        super.onAttach(context)
        btnConfirm?.delayClick {
            // The pay call reads `data` when the password is entered, not when the listener is
            // set, so it pays the order currently bound to the row.
            passwordDialog(page, walletManager.pwd, Action1 { pwd ->
                GetMgPage.pay(data, pwd).networkSubscribe(object :HttpSubscriber<BaseResponse<LuckyMusicOrder>>(){
                    override fun deliverResponse(data: BaseResponse<LuckyMusicOrder>?) {
                        // A null result reaches setData(null), whose let block skips it, so the
                        // row keeps its old text.
                        setData(data?.result)
                    }
                }, page)
            })
        }
    }

    override fun setData(data: LuckyMusicOrder?) {
        super.setData(data)
        data?.let { r ->
            tvTitle!!.text = getString(R.string.exchange__mg, (r.mg ?: "0"))
            // created_at is in seconds; small values are treated as unset
            if (r.created_at > 100000) {
                // Seconds times 1000L gives Date its milliseconds, e.g. 1500000000 becomes
                // 1500000000000. When this branch is skipped, tvTime keeps text from any earlier
                // binding.
                val date = Date(r.created_at * 1000L).format("yyyy/M/dd HH:mm:ss")
                date.bind(tvTime!!)
            }
            tvCoin!!.text = r.fee_show
            // Negative statuses show red text and all others grey.
            val color = if (r.status < 0) 0xFFD0021B.toInt() else 0xFF999999.toInt()
            tvMessage!!.setTextColor(color)
            tvMessage.text = r.status_show
            // Status 1 shows the confirm button in place of the amount and status text
            if (r.status == 1) {
                // Both branches set all three visibilities, so a reused row never keeps the
                // previous order's layout.
                btnConfirm!!.visibility = View.VISIBLE
                tvCoin.visibility = View.GONE
                tvMessage.visibility = View.GONE
            } else {
                btnConfirm!!.visibility = View.GONE
                tvCoin.visibility = View.VISIBLE
                tvMessage.visibility = View.VISIBLE
            }
        }
    }
}
