/*
 * Lets the user withdraw wallet earnings from a page that shows the available balance, a
 * ChargeHolder for gas settings and a withdraw button. render builds the balance row and its
 * divider, wires the button, attaches the ChargeHolder and then calls loadData, which fills in the
 * balance from playerEarnings. A withdrawal goes through a password dialog. The dialog's result,
 * together with the holder's gas and gas limit, is passed to walletManager.withdraws, and the page
 * closes once a receipt is delivered.
 */
package com.ixronix.plugin.mitc.ui.luckymusic

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.ixronix.android.data.net.HttpSubscriber
import com.ixronix.android.rx.RxFunctions
import com.ixronix.moduleapi.wallet.PlayerInfo
import com.ixronix.moduleapi.wallet.walletManager
import com.ixronix.moduleapi.wallet.web3j.EchoTransactionReceipt
import com.ixronix.plugin.extension.bg
import com.ixronix.plugin.extension.delayClick
import com.ixronix.plugin.extension.finish
import com.ixronix.plugin.extension.format
import com.ixronix.plugin.extension.networkSubscribe
import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.mitc.ui.luckymusic.pay.holder.ChargeHolder
import com.ixronix.plugin.mitc.util.passwordDialog
import com.ixronix.plugin.mitc.view.Drawables
import com.ixronix.plugin.mitc.view.SettingItemView
import com.ixronix.plugin.ui.PluginPage
import com.ixronix.plugin.util.dp
import com.ixronix.plugin.util.matchParent
import com.ixronix.plugin.util.wrapContent
import com.ixronix.proxy.ui.IToolbar

import rx.functions.Action1

class MitcWithdrawPage : PluginPage() {
    private lateinit var mTvMitc: TextView
    internal lateinit var mChargeHolder: ChargeHolder

    override fun getToolbarFlags(): Int {
        return 1
    }

    override fun contentLayoutRes(): Int {
        return R.layout.activity_mitc_withdraw
    }

    override fun setupToolbar(toolbar: IToolbar?) {
        super.setupToolbar(toolbar)
        setTitle(R.string.mitc_withdraw)
    }

    override fun onViewCreated(view: View?) {
        super.onViewCreated(view)
        render()
    }

    private fun render() {
        val layoutContent = findViewById<LinearLayout>(R.id.l_content)

        val v = SettingItemView(activity).apply {
            setPadding(0, 0, 0, 0)
            tvTitle.setText(R.string.available_withdraw)
            // The row shows 0 until loadData delivers a value, and mTvMitc keeps this view so
            // loadData can overwrite the text later.
            tvContent.text = "0"
            mTvMitc = tvContent
        }
        layoutContent.addView(v, ViewGroup.LayoutParams(matchParent, 45.dp))


        val d = View(activity)
        val lp = RelativeLayout.LayoutParams(matchParent, 1.dp).apply {
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        }
        // A 1dp translucent line pinned to the bottom of the row acts as its divider.
        v.addView(d, lp)

        d.setBackgroundColor(0x1A000000)

        // 提现按钮
        findViewById<TextView>(R.id.btn_withdraw).apply {
            bg(Drawables.blueButton())
            delayClick {
                // mChargeHolder is assigned further down in render, but this lambda reads it only
                // on a click, after render has finished. The value the dialog passes to the
                // Action1 becomes the third argument of withdraws.
                passwordDialog(this@MitcWithdrawPage, walletManager.pwd,
                        Action1 {
                            walletManager.withdraws(mChargeHolder.getGas(), mChargeHolder.getGasLimit(), it)
                                    .networkSubscribe(object : HttpSubscriber<EchoTransactionReceipt>() {
                                        override fun deliverResponse(response: EchoTransactionReceipt?) {
                                            finish()
                                        }
                                    }, this@MitcWithdrawPage)
                        })
            }
        }

        // The holder is attached, trimmed with hideCoins, added with a 12dp top margin and shown
        // before it is stored, so later gas lookups read this same instance.
        ChargeHolder(layoutContent).apply {
            onAttach(mContext)
            hideCoins()
            layoutContent.addView(itemView,
                    LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                        topMargin = 12.dp
                    })
            show()
            mChargeHolder = this
        }


        loadData()
    }

    private fun loadData() {
        // Runs on the schedulers from applyNetSchedulers. A null PlayerInfo is ignored, which
        // leaves the row at 0. This call has to come after render, which assigns mTvMitc.
        walletManager.playerEarnings.compose(RxFunctions.applyNetSchedulers())
                .subscribe(object : HttpSubscriber<PlayerInfo>() {
                    override fun deliverResponse(t: PlayerInfo?) {
                        t?.run {
                            mTvMitc.text = totalBalance.format()
                        }
                    }

                })
    }
}
