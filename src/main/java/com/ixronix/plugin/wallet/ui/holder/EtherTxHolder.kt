/*
 * Shows one Ether transaction as a row with a direction title, a time and a signed amount. A
 * failed transaction also shows its error code. Tapping the row opens TransactionPage for that
 * transaction's hash and type.
 */
package com.ixronix.plugin.wallet.ui.holder

import android.view.ViewGroup
import android.widget.TextView

import com.ixronix.android.app.IContext
import com.ixronix.android.utils.DateUtils
import com.ixronix.moduleapi.wallet.EtherTx
import com.ixronix.plugin.extension.delayClick
import com.ixronix.plugin.extension.format
import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.ui.holder.PluginHolder
import com.ixronix.plugin.wallet.ui.TransactionPage

import java.math.BigInteger

class EtherTxHolder : PluginHolder<EtherTx> {

    /**
     * Found while the holder is constructed, so these views are ready before setData runs.
     */
    val mTitleTv: TextView = findViewById(R.id.left_tv)
    val mDateTv: TextView = findViewById(R.id.date_tv)
    val mRightTv: TextView = findViewById(R.id.right_tv)

    constructor()
    constructor(parent: ViewGroup?, layoutId: Int) : super(parent, layoutId)

    override fun contentLayoutRes() = R.layout.item_ether_tx

    override fun onAttach(context: IContext?) {
        super.onAttach(context)
        // The handler reads data when the tap happens, so a reused row opens the transaction bound
        // last.
        itemView.delayClick {
            TransactionPage.open(data.hash, data.type, "")
        }
    }

    override fun setData(data: EtherTx) {
        super.setData(data)

        mTitleTv.setText(getString(if (data.isOut) R.string.transfer_out else R.string.transfer_in))
        mDateTv.setText(DateUtils.formatDateTimeFromSeconds(data.timeStamp))
        val prefix = if (data.isOut) "-" else "+"
        // For an outgoing transfer with isError 1 and errCode 5, the text is "-", then the
        // formatted value, then "(5)".
        val errorMsg = if (data.isError == 1) "(${data.errCode})" else ""
        mRightTv.setText(prefix + BigInteger(data.value).format() + errorMsg)
    }
}
