/*
 * Shows one transaction's details, identified by a hash read from the page arguments. open
 * navigates here with the hash, a type and a value, and the header first shows that type and
 * value. loadData fetches the config for its tx_url, then the transaction, and turns it into
 * TransactionInfo rows. It also stores the explorer URL for the copy and browser buttons, and
 * stores the transaction for setData. setData reads mEthTransaction and mBalanceTv, so it needs
 * loadData's map and createHeadView to have run first.
 */
package com.ixronix.plugin.wallet.ui

import android.view.View
import android.widget.TextView
import com.ixronix.android.ui.adapter.BaseRVAdapter
import com.ixronix.android.utils.SystemUtils
import com.ixronix.android.utils.ToastUtils
import com.ixronix.manager.IRequestResponseManager
import com.ixronix.moduleapi.wallet.walletManager
import com.ixronix.plugin.extension.Pages
import com.ixronix.plugin.extension.delayClick
import com.ixronix.plugin.extension.format
import com.ixronix.plugin.extension.go
import com.ixronix.plugin.extension.logd
import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.mitc.app.App
import com.ixronix.plugin.mitc.ui.manager.LuckyMusicConfigManager
import com.ixronix.plugin.ui.PluginPage
import com.ixronix.proxy.ui.IRecycleViewProxy
import com.ixronix.proxy.ui.IToolbar
import org.web3j.protocol.core.methods.response.EthTransaction
import rx.Observable

/**
 * 交易详情
 */
class TransactionPage : PluginPage() {
    companion object {
        var HASH = "hash"

        /**
         * The three values are interpolated unchanged, so a null argument appears in the route as
         * the text "null".
         */
        fun open(hash: String?, type: String?, value: String?) {
            "tx&hash=$hash&type=$type&value=$value".go(App.app)
        }
    }

    private lateinit var mBalanceTv: TextView
    private lateinit var mTitleTv: TextView
    private lateinit var mEthTransaction: EthTransaction
    private lateinit var mTransactionHash: String
    var mTransactionUrl: String? = null

    override fun contentLayoutRes(): Int {
        return R.layout.page_transaction
    }

    override fun onViewCreated(view: View?) {
        super.onViewCreated(view)
        // mTransactionHash is lateinit and loadData reads it, so it has to be set before any load
        // runs.
        mTransactionHash = getArgments().getString(HASH)
        findViewById<View>(R.id.copy_url_tv).delayClick {
            SystemUtils.copy(mTransactionUrl, activity)
            ToastUtils.show(activity, "Copy success!")
        }
        findViewById<View>(R.id.view_in_browser_tv).delayClick {
            // Until loadData sets mTransactionUrl, this click does nothing.
            mTransactionUrl?.let { Pages.openUrl(it).go(activity) }
        }
    }

    private fun createHeadView() {
        val header = View.inflate(activity, R.layout.account_details_header, null)
        mBalanceTv = header.findViewById(R.id.balance_tv)
        mTitleTv = header.findViewById(R.id.title_tv)
        mRecyclerView.addHeaderView(header)
        // These are the raw strings passed to open; setData may later replace the balance text.
        mTitleTv.text = getArgments().getString("type")
        mBalanceTv.text = getArgments().getString("value")
    }

    override fun setData(page: Int, data: MutableList<Any>?) {
        super.setData(page, data)
        // A zero value keeps the value passed to open; any nonzero value replaces it with
        // format(8) of the fetched value.
        if (0.0 != mEthTransaction.transaction.value.toDouble()) {
            mBalanceTv.text = mEthTransaction.transaction.value.format(8)
        }
    }

    override fun belowToolbarView(): View {
        return findViewById(R.id.ptr)
    }

    override fun buildAdapterHolder(view: IRecycleViewProxy, adapter: BaseRVAdapter) {
        super.buildAdapterHolder(view, adapter)
        // The adapter is built before the header is inflated and attached to mRecyclerView.
        adapter.build(TransactionInfo::class.java, TransactionInfoHolder::class.java)!!
        createHeadView()
    }

    override fun loadData(rrm: IRequestResponseManager<*>?): Observable<MutableList<Any>> {

        // The transaction is fetched inside flatMap, so it only starts after the config emits its
        // tx_url.
        return LuckyMusicConfigManager.getData()
                .flatMap {
                    val txUrl = it.tx_url
                    walletManager.getTransaction(mTransactionHash).map {
                        // With tx_url "base" and hash "h", this gives "base/h".
                        mTransactionUrl = "$txUrl/$mTransactionHash"
                        val data = mutableListOf<Any>()
                        data.add(TransactionInfo(R.string.collection_address, it.transaction.to))
                        data.add(TransactionInfo(R.string.payment_address, it.transaction.from))
                        data.add(TransactionInfo(R.string.with_draw_fee_, "${it.transaction.gasPrice.format(8)} Ether"))
                        data.add(TransactionInfo(R.string.transaction_no, it.transaction.hash))
                        data.add(TransactionInfo(R.string.transaction_date, ""))
                        // The !! cannot fail because mTransactionUrl was assigned a few lines
                        // above in this same lambda.
                        data.add(TransactionInfo(R.string.transaction_url, mTransactionUrl!!))
                        logd(it)
                        // Stored so that setData can read the fetched value.
                        mEthTransaction = it
                        data
                    }
                }
    }

    override fun setupToolbar(toolbar: IToolbar?) {
        super.setupToolbar(toolbar)
        setTitle(R.string.title_transaction)
    }

    override fun enableLoadMore(): Boolean {
        return false
    }

    override fun getToolbarFlags(): Int {
        return 1
    }
}
