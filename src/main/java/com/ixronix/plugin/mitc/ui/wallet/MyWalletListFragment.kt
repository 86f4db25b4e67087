/*
 * Lists the user's saved wallet addresses with pull-to-refresh and no paging, reloading on every
 * resume. Entries added on the add page therefore appear on return. In choose mode, which is set
 * when the "EXTRA_STRING" argument equals CHOOSE_MODE, tapping a row hands that address to the
 * caller through PluginRouter.callback and closes the page. Otherwise taps do nothing, and the
 * toolbar icon opens AddEthAddressFragment.
 */
package com.ixronix.plugin.mitc.ui.wallet

import android.view.View

import com.ixronix.android.rx.RxFunctions
import com.ixronix.android.ui.adapter.BaseRVAdapter
import com.ixronix.manager.IRequestResponseManager
import com.ixronix.plugin.extension.CALLBACK_ID
import com.ixronix.plugin.extension.PluginRouter
import com.ixronix.plugin.extension.finish
import com.ixronix.plugin.extension.go
import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.mitc.model.EthWalletAddress
import com.ixronix.plugin.mitc.ui.manager.WalletListManager
import com.ixronix.plugin.ui.PluginPage
import com.ixronix.plugin.util.notEmpty
import com.ixronix.proxy.ui.IRecycleViewProxy
import com.ixronix.proxy.ui.IToolbar

import java.util.ArrayList

import rx.Observable

class MyWalletListFragment : PluginPage(), BaseRVAdapter.IHolderItemClick<WalletAddressHolder> {

    var isChooseMode: Boolean = false

    companion object {
        // 选择钱包地址模式
        var CHOOSE_MODE = "choose_mode"
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        // Read once when the view is created; any other argument value, or none at all, leaves the
        // page in browse mode.
        isChooseMode = CHOOSE_MODE == getArgments().get("EXTRA_STRING")
    }

    override fun buildAdapterHolder(view: IRecycleViewProxy, adapter: BaseRVAdapter) {
        super.buildAdapterHolder(view, adapter)
        // Registers WalletAddressHolder as the row type for EthWalletAddress items.
        adapter.build(EthWalletAddress::class.java, WalletAddressHolder::class.java)
    }

    override fun setupToolbar(toolbar: IToolbar?) {
        super.setupToolbar(toolbar)
        setTitle(R.string.my_eth_address)
        addIcon(R.drawable.icon_add_wallet, false, View.OnClickListener {
            go(AddEthAddressFragment::class.java)
        })
    }

    override fun onItemClick(vh: WalletAddressHolder?) {
        if (isChooseMode) {
            // The caller's callback id comes from the CALLBACK_ID argument, and the tapped
            // holder's data is passed back as an EthWalletAddress.
            val id = getArgments().getInt(CALLBACK_ID)
            PluginRouter.callback(id, vh!!.data as EthWalletAddress)
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshing here, rather than only on creation, reloads the list after returning from
        // AddEthAddressFragment or after a delete.
        doRefresh()
    }

    override fun loadData(rrm: IRequestResponseManager<*>?): Observable<List<Any>> {
        return WalletListManager.getDataByRefresh().compose(RxFunctions.applyNetSchedulers()).map { address ->
            val data: ArrayList<Any> = ArrayList<Any>()
            // A missing or empty result yields an empty list rather than an error, so the page
            // shows no rows.
            if (notEmpty(address.result)) {
                data.addAll(address.result as ArrayList<EthWalletAddress>)
            }
            data
        }
    }

    override fun setData(page: Int, data: List<Any>?) {
        super.setData(page, data)
    }

    override fun enableLoadMore(): Boolean {
        return false
    }

    override fun enablePullToRefresh(): Boolean {
        return true
    }

    override fun getToolbarFlags(): Int {
        return 1
    }
}
