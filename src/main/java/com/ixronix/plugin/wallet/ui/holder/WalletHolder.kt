/*
 * Shows a wallet name with its cached balance. It then subscribes to the data's observable on
 * network schedulers and replaces the balance when a fresh value arrives. The subscription is kept
 * in a field so that binding new data cancels the earlier request. A tap on the row goes to the
 * data's listener.
 */
package com.ixronix.plugin.wallet.ui.holder

import android.view.ViewGroup
import android.widget.TextView

import com.ixronix.android.data.net.HttpSubscriber
import com.ixronix.android.rx.RxFunctions
import com.ixronix.plugin.extension.delayClick
import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.ui.holder.PluginHolder
import rx.Subscription

class WalletHolder : PluginHolder<WalletHolderData> {

    private var mLeftTv: TextView? = null
    private var mRightTv: TextView? = null
    /**
     * Only the request for the data bound last stays live.
     */
    private var mBalanceSubscription: Subscription? = null

    constructor() {
        initView()
    }

    constructor(parent: ViewGroup?, layoutId: Int) : super(parent, layoutId) {
        initView()
    }

    override fun contentLayoutRes(): Int = R.layout.item_wallet

    override fun setData(data: WalletHolderData?) {
        super.setData(data)
        // Null data is tolerated: every access is null-safe, so nothing is subscribed and taps do
        // nothing.
        mLeftTv?.setText(data?.name)
        mRightTv?.setText(data?.balance)
        // Replace the shown balance once the fresh value arrives; the request of the data bound
        // before is cancelled, so its late reply cannot overwrite this row.
        mBalanceSubscription?.unsubscribe()
        mBalanceSubscription = data?.ob?.compose(RxFunctions.applyNetSchedulers())
            ?.subscribe(object : HttpSubscriber<String>() {
                override fun deliverResponse(t: String?) {
                    mRightTv?.setText("$t")
                }

                // Passes the error to the base subscriber; this holder does not change the cached
                // balance shown.
                override fun onError(throwable: Throwable?) {
                    super.onError(throwable)
                }
            })
        itemView.delayClick { data?.click?.onClick(it) }
    }

    private fun initView() {
        mLeftTv = findViewById(R.id.left_tv)
        mRightTv = findViewById(R.id.right_tv)

    }

}
