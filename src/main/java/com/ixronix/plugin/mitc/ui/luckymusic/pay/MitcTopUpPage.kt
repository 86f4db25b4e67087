/*
 * Shows how much MITC still has to be paid and the wallet address to transfer it to, with a link
 * that copies the address. The rows are built locally from the inherited amounts, not from a
 * server response. Loading more and pull to refresh are turned off. The confirm button reads
 * "already transferred" and only closes the page.
 */
package com.ixronix.plugin.mitc.ui.luckymusic.pay

import android.view.View
import android.widget.TextView
import com.ixronix.android.rx.RxFunctions
import com.ixronix.android.utils.SystemUtils
import com.ixronix.manager.IRequestResponseManager
import com.ixronix.moduleapi.wallet.wallet
import com.ixronix.plugin.extension.dialog
import com.ixronix.plugin.extension.finish
import com.ixronix.plugin.extension.delayClick
import com.ixronix.plugin.extension.format
import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.mitc.ui.luckymusic.pay.holder.CellHolderData
import com.ixronix.plugin.mitc.util.Spans
import com.ixronix.plugin.util.dp
import com.ixronix.proxy.ui.IToolbar
import rx.Observable
import java.util.concurrent.TimeUnit

class MitcTopUpPage : BaseGetMg() {

    override fun onViewCreated(view: View?) {
        super.onViewCreated(view)
        // The button comes from the shared get_mg_page layout, so its label is replaced here.
        findViewById<TextView>(R.id.confirm_button).apply {
            setText(R.string.btn_already_transfer)
        }
        findViewById<TextView>(R.id.confirm_button).delayClick {
            finish()
        }
    }

    override fun enableLoadMore(): Boolean {
        return false
    }

    override fun enablePullToRefresh(): Boolean {
        return false
    }

    override fun setupToolbar(toolbar: IToolbar?) {
        super.setupToolbar(toolbar)
        setTitle(R.string.title_mitc_top_up)
    }

    override fun loadData(rrm: IRequestResponseManager<*>?): Observable<List<Any>> {
        // The formatted remaining cost is followed directly by "MITC", with no space in between.
        val item = CellHolderData(R.string.payment_amount,
                mRemainCost.format() + "MITC"
        )
        // If wallet is null, Kotlin string concatenation inserts the text "null" where the address
        // would be.
        val address = "\n" + getString(R.string.get_mg_by_mitc_wallet_address) + "\n\n" + wallet?.address + "\n "
        // Clickable "copy" span that copies the wallet address
        val str = Spans.getSpans(Spans(getString(R.string.copy), {
            SystemUtils.copy(wallet?.address, activity)
            dialog(app, "Copy success!")
        }, activity.resources.getColor(R.color.mitc_blue)))
        // TextUtils.concat keeps the clickable span's styling when it is joined to the plain
        // address text. The row gets a fixed height of 85dp to fit the extra lines.
        val item2 = CellHolderData(value = android.text.TextUtils.concat(address, str), height = 85.dp,
                des = getString(R.string.top_up_notice))
        // The two rows are emitted after a 16 ms delay and delivered on the schedulers from
        // applyNetSchedulers, so they arrive asynchronously like a network result.
        return Observable.just<List<Any>>(mutableListOf(item, item2))
                .delay(16, TimeUnit.MILLISECONDS)
                .compose(RxFunctions.applyNetSchedulers())

    }

    override fun belowToolbarViewId(): Int {
        return R.id.ptr
    }
}
