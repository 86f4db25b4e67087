/*
 * Binds a TransactionInfo to a list item, with the title shown as a string resource and the
 * description as text.
 */
package com.ixronix.plugin.wallet.ui

import android.view.ViewGroup
import android.widget.TextView

import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.ui.holder.PluginHolder

class TransactionInfoHolder : PluginHolder<TransactionInfo> {

    lateinit var mTitleTv: TextView
    lateinit var mDescTv: TextView

    override fun contentLayoutRes() = R.layout.item_transaction_info

    /**
     * This constructor does not call initView, so the views stay unset until they are bound some
     * other way.
     */
    constructor()

    constructor(parent: ViewGroup?, layoutId: Int) : super(parent, layoutId) {
        initView()
    }

    fun initView() {
        // With no itemView the views are not looked up, so setData needs them bound first.
        if (itemView != null) {
            mTitleTv = findViewById(R.id.title_tv)
            mDescTv = findViewById(R.id.desc_tv)
        }
    }

    override fun setData(data: TransactionInfo) {
        super.setData(data)
        // title is an Int, so this setText overload treats it as a string resource id.
        mTitleTv.setText(data.title)
        mDescTv.setText(data.desc)
    }
}
