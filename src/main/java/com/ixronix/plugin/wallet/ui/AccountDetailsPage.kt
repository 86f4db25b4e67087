/*
 * Shows an account screen only when a saved wallet exists; without one, getProxy() hands over a
 * wallet-creation page instead. The type read in onViewCreated() chooses the title, the Etherscan
 * query and the balance source. buildAdapterHolder() creates the header and assigns mBalanceTv, so
 * the header must exist before loadBalance()'s callbacks write to it. The first loadData() page
 * also starts a balance load, and later pages only append transfers. Each transfer is marked with
 * the type and with its direction relative to the wallet address.
 */
package com.ixronix.plugin.wallet.ui

import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.ixronix.android.app.IContext
import com.ixronix.android.ui.adapter.BaseRVAdapter
import com.ixronix.lib.PluginBaseInterface
import com.ixronix.manager.IRequestResponseManager
import com.ixronix.moduleapi.wallet.EtherTx
import com.ixronix.moduleapi.wallet.walletManager
import com.ixronix.plugin.extension.addTextMenuItem
import com.ixronix.plugin.extension.format
import com.ixronix.plugin.extension.go
import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.mitc.model.api.etherscanApi
import com.ixronix.plugin.mitc.ui.manager.LuckyMusicConfigManager
import com.ixronix.plugin.ui.PluginPage
import com.ixronix.plugin.wallet.ui.holder.EtherTxHolder
import com.ixronix.proxy.ui.IRecycleViewProxy
import com.ixronix.proxy.ui.IToolbar
import rx.Observable
import java.math.BigInteger

/**
 * One account of the wallet (ETH, or the MITC token; argument KEY_TYPE): its balance in the header
 * and its transfers from Etherscan, newest first, a page at a time. The toolbar leads to a
 * transfer from this account and to the wallet's address for receiving.
 */
class AccountDetailsPage : PluginPage() {

    companion object {
        /**
         * The argument key, which also travels in the transfer route string so the transfer page
         * gets the same type.
         */
        const val KEY_TYPE = "type"
        const val TYPE_ETH = "ETH"
        const val TYPE_MITC = "MITC"
        /**
         * The number of Etherscan transfers asked for per page.
         */
        private const val PAGE_SIZE = 20
    }

    /**
     * Stays ETH until onViewCreated() reads the argument.
     */
    private var mType = TYPE_ETH
    private lateinit var mTitleTv: TextView
    private lateinit var mBalanceTv: TextView

    override fun getProxy(context: IContext?): Observable<PluginBaseInterface> {
        // without a wallet there is no account to show
        if (walletManager.ethWallet == null) {
            // The page shown in place of this one while there is no wallet.
            return Observable.just<PluginBaseInterface>(CreateWalletPage().apply { mPageAfterCreate = "wallet" })
        }
        return super.getProxy(context)
    }

    override fun contentLayoutRes() = R.layout.page_account_details

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        // A missing argument keeps the type ETH.
        mType = argments.getString(KEY_TYPE, TYPE_ETH)
    }

    override fun setupToolbar(toolbar: IToolbar?) {
        super.setupToolbar(toolbar)
        // The type string itself, ETH or MITC, is the title.
        setTitle(mType)
        // The menu item opens the wallet address page in its receiving mode.
        toolbar?.addTextMenuItem(R.string.wallet_address, View.OnClickListener {
            "wm&type=${WalletManagerPage.TYPE_GATHER}".go(app)
        })
    }

    override fun belowToolbarView(): View {
        return findViewById(R.id.ptr)
    }

    override fun buildAdapterHolder(view: IRecycleViewProxy, adapter: BaseRVAdapter) {
        super.buildAdapterHolder(view, adapter)
        adapter.build(EtherTx::class.java, EtherTxHolder::class.java)
        val header = View.inflate(activity, R.layout.account_details_header, null)
        mBalanceTv = header.findViewById(R.id.balance_tv)
        mTitleTv = header.findViewById(R.id.title_tv)
        // The header title is the balance label formatted with the type.
        mTitleTv.text = getString(R.string.eth_balance, mType)
        // Shows 0 until loadBalance() writes the real value.
        mBalanceTv.text = "0"
        // The transfer page is opened with the type of this account.
        header.findViewById<View>(R.id.transfer_tv).setOnClickListener {
            "transfer&$KEY_TYPE=$mType".go(app)
        }
        view.addHeaderView(header)
    }

    override fun loadData(rrm: IRequestResponseManager<*>?): Observable<List<Any>> {
        // A missing page counts as page 1, and values below 1 are raised to 1, so page 0 loads
        // page 1.
        val page = Math.max(rrm?.page ?: 1, 1)
        // The balance is refreshed only with the first page, so load-more does not fetch it again.
        if (page == 1) {
            loadBalance()
        }
        // With no wallet the list is empty and no request is made.
        val address = walletManager.ethWallet?.address ?: return Observable.just(emptyList())
        val txs = if (mType == TYPE_MITC) {
            // MITC transfers need the token contract from the game config. A null address is sent
            // as an empty string.
            LuckyMusicConfigManager.data.flatMap {
                etherscanApi.tokenTx(it.mitc_contract_address ?: "", address, page, PAGE_SIZE)
            }
        } else {
            etherscanApi.txList(address, page, PAGE_SIZE)
        }
        return txs.map { resp ->
            val list = ArrayList<Any>()
            // A response with no result yields an empty page.
            resp.result?.forEach {
                it.type = mType
                // A transfer is outgoing when its sender is this wallet. Case is ignored because
                // hex addresses can come back in mixed or lower case.
                it.isOut = it.from.equals(address, ignoreCase = true)
                list.add(it)
            }
            list
        }
    }

    private fun loadBalance() {
        val balance: Observable<BigInteger> = if (mType == TYPE_MITC) walletManager.mitcBalance else walletManager.balance
        addSubscription(balance.subscribe({
            // Results that arrive after the page has lost its activity are dropped.
            if (activity != null) {
                // The balance is shown through format(8).
                activity.runOnUiThread { mBalanceTv.text = it.format(8) }
            }
        }, { e ->
            if (activity != null) {
                activity.runOnUiThread {
                    // On failure the balance shows "--" and the error message is toasted.
                    mBalanceTv.text = "--"
                    Toast.makeText(activity, e.message ?: e.toString(), Toast.LENGTH_SHORT).show()
                }
            }
        }))
    }

    override fun getToolbarFlags(): Int = 1
}
