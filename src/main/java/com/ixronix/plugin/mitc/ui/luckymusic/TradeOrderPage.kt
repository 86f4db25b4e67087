/*
 * Lists the user's lucky music trade orders, fetching one page at a time from luckyMusicApi and
 * showing each LuckyMusicOrder with a TradeOrderHolder. Each holder's confirm button passes that
 * row's order to confirmExChange. When the page is destroyed it calls
 * LuckyMusicPersonalCenterPage.checkIsPageOpen, unless it was opened from LuckyMusicDetailPage.
 */
package com.ixronix.plugin.mitc.ui.luckymusic

import android.graphics.Color
import android.view.View
import com.ixronix.android.rx.RxFunctions
import com.ixronix.android.ui.adapter.BaseRVAdapter
import com.ixronix.manager.IRequestResponseManager
import com.ixronix.plugin.extension.delayClick
import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.mitc.model.LuckyMusicOrder
import com.ixronix.plugin.mitc.model.api.luckyMusicApi
import com.ixronix.plugin.mitc.ui.holder.TradeOrderHolder
import com.ixronix.plugin.ui.PluginPage
import com.ixronix.plugin.util.notEmpty
import com.ixronix.proxy.ui.IRecycleViewProxy
import com.ixronix.proxy.ui.IToolbar
import rx.Observable

class TradeOrderPage : PluginPage() {

    override fun setupToolbar(toolbar: IToolbar?) {
        super.setupToolbar(toolbar)
        setTitle(R.string.order_trade)
    }

    override fun getToolbarFlags(): Int {
        return 1
    }

    /**
     * The listener runs once per created holder. It reads holder.data when the button is clicked,
     * not when the holder is built, so a recycled holder passes the order it currently shows.
     */
    override fun buildAdapterHolder(view: IRecycleViewProxy, adapter: BaseRVAdapter) {
        adapter.build(LuckyMusicOrder::class.java, TradeOrderHolder::class.java)!!

        adapter.setOnCreateViewHolderListener { holder ->
            if (holder is TradeOrderHolder) {
                holder.btnConfirm!!.delayClick {
                    confirmExChange(holder.data)
                }
            }
        }
    }

    // Confirmation of an exchange is not handled on this page yet
    fun confirmExChange(luckyMusicOrder: LuckyMusicOrder) {

    }

    override fun onViewCreated(view: View?) {
        super.onViewCreated(view)
        mContentView?.setBackgroundColor(Color.WHITE)
    }

    /**
     * The page number comes from the request manager, so rrm must not be null. An empty or missing
     * result gives an empty list instead of an error.
     */
    override fun loadData(rrm: IRequestResponseManager<*>?): Observable<List<Any>> {
        val page = rrm!!.page
        return luckyMusicApi
                .orderList(page)
                .compose(RxFunctions.applyNetSchedulers())
                .map {
                    val list = mutableListOf<Any>()

                    if (notEmpty(it.result)) {
                        list.addAll(it.result)
                    }

                    list
                }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The "from" argument is compared with the detail page's simple class name. Any other
        // value, including a missing one, leads to the personal center check.
        if (LuckyMusicDetailPage::class.java.simpleName != argments.get("from")) {
            LuckyMusicPersonalCenterPage.checkIsPageOpen(this)
        }
    }
}
