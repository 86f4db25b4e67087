/*
 * Binds a Balance into a list row: title and date are copied to their views, then renderCashout
 * picks between the coin amount and a status message. A failed record gets a tappable span that
 * passes the bound record to resubmitCallback, which the owner assigns.
 */
package com.ixronix.plugin.mitc.ui.holder

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.mitc.model.Balance
import com.ixronix.plugin.mitc.view.ClickSpan
import com.ixronix.plugin.ui.holder.PluginHolder

class BalanceHolder : PluginHolder<Balance> {

    val tvTitle = findViewById(R.id.tv_title) as TextView
    val tvTime = findViewById(R.id.tv_time) as TextView
    val tvCoin = findViewById(R.id.tv_coin) as TextView
    val tvMessage = findViewById(R.id.tv_message) as TextView
    var resubmitCallback: ((data: Balance) -> Unit)? = null

    constructor() : super()

    constructor(parent: ViewGroup?, layoutId: Int) : super(parent, layoutId)

    override fun contentLayoutRes(): Int {
        return R.layout.item_mitc_balance
    }

    override fun setData(data: Balance?) {
        super.setData(data)
        val title = data?.title ?: ""
        tvTitle.text = title
        val date = data?.date ?: ""
        tvTime.text = date
        renderCashout()
    }

    fun renderCashout() {
        val data = data ?: return
        // Only type 5 records whose status is not 1 reach the message branch. Status 2 means
        // failed, and any other status shows the amount followed by the committing text.
        if (data.business_type != 5 || data.status == 1) {
            tvCoin.visibility = View.VISIBLE
            tvMessage.visibility = View.GONE
            tvCoin.text = data.amount
        } else {
            tvCoin.visibility = View.GONE
            tvMessage.visibility = View.VISIBLE
            if (data.status == 2) { //失败
                renderFail(data.amount)
            } else {
                tvMessage.text = "${data.amount}${getString(R.string._committing_)}"
            }
        }
    }

    private fun renderFail(amount: String) {
        // The callback reads data when tapped, so it receives whatever record the holder is bound
        // to at that moment, not necessarily the one rendered here.
        val clickSpan = ClickSpan(callback = {
            resubmitCallback?.invoke(data)
        })
        val text1 = "$amount${getString(R.string._mitc_commit_fail1)}"
        val text2 = getString(R.string._mitc_commit_fail2)
        val spannableString = SpannableString("$text1$text2")
        // The span runs from the end of text1 to one before the end of the whole string, so the
        // last character stays plain. For example, lengths 8 and 5 give a span from 8 up to 12.
        spannableString.setSpan(clickSpan, text1.length, spannableString.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvMessage.text = spannableString
        tvMessage.movementMethod = LinkMovementMethod.getInstance()
    }
}
