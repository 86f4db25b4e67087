/*
 * Shows one saved address in a list row with its name and address. A long press opens a
 * confirmation dialog, and confirming deletes the entry through kycApi.deleteAddress. After a
 * successful delete, doRefresh reloads the surrounding list and a toast confirms the delete. On
 * failure the error message is toasted, or the exception's text when there is no message.
 */
package com.ixronix.plugin.mitc.ui.wallet

import android.app.AlertDialog
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import com.ixronix.android.app.IContext
import com.ixronix.android.rx.RxFunctions
import com.ixronix.plugin.extension.doRefresh
import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.mitc.model.EthWalletAddress
import com.ixronix.plugin.mitc.model.api.kycApi
import com.ixronix.plugin.ui.holder.PluginHolder

class WalletAddressHolder : PluginHolder<EthWalletAddress> {

    private lateinit var name: TextView
    private lateinit var address: TextView

    constructor() : super()

    constructor(parent: ViewGroup?, layoutId: Int) : super(parent, layoutId)

    override fun contentLayoutRes(): Int {
        return R.layout.item_wallet_address
    }

    override fun setData(data: EthWalletAddress?) {
        super.setData(data)
        // data is assumed non-null here, and the name and address views must already be bound by
        // onAttach.
        name.text = data!!.name
        address.text = data.address
    }

    override fun onAttach(context: IContext?) {
        super.onAttach(context)
        // setData relies on these lookups having run first, because the lateinit fields throw if
        // they are read before assignment.
        name = itemView.findViewById(R.id.name)
        address = itemView.findViewById(R.id.eth_address)
        itemView.setOnLongClickListener {
            // The dialog text appends data.name as it is when the long press happens, naming the
            // entry that will be deleted.
            AlertDialog.Builder(mContext.activity)
                    .setMessage(mContext.getString(R.string.wallet_make_sure_delete) + data.name)
                    .setPositiveButton(R.string.sure) { _, _ ->
                        deleteAddress()
                    }
                    .setNegativeButton(R.string.cancel) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .create().show()
            // Returning true consumes the long press, so the row's normal item click does not also
            // fire.
            true
        }
    }

    private fun deleteAddress() {
        // Deletes by the bound item's id; the list refresh and success toast run only after the
        // server call succeeds.
        kycApi.deleteAddress(data.id).compose(RxFunctions.applyNetSchedulers()).subscribe({ _ ->
            doRefresh()
            Toast.makeText(mContext.activity, R.string.delete_success, Toast.LENGTH_SHORT).show()
        }, { e ->
            Toast.makeText(mContext.activity, e.message ?: e.toString(), Toast.LENGTH_SHORT).show()
        })
    }

}
