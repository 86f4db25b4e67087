/*
 * Shows a bottom sheet for choosing between two payment styles, types 4 and 7, and keeps the
 * choice in a companion-object field that every instance shares. render adds a toolbar whose
 * navigation click dismisses the sheet, then one PayStyleHolder row per style. The row whose type
 * matches the stored choice becomes the current holder. Clicking a row stores its style and
 * refreshes the old and new holders.
 */
package com.ixronix.plugin.mitc.ui.luckymusic.pay

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.View
import com.ixronix.android.ui.fragment.PluginBottomFragment
import com.ixronix.echo.data.model2.vip.pay.PayStyle
import com.ixronix.plugin.extension.addTitle
import com.ixronix.plugin.extension.createToolbar
import com.ixronix.plugin.extension.delayClick
import com.ixronix.plugin.extension.setNavigationOnClickListener
import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.mitc.ui.luckymusic.pay.holder.PayStyleHolder
import com.ixronix.proxy.ui.IToolbar
import java.math.BigInteger

class SelectPayStyle : PluginBottomFragment() {
    companion object {
        /**
         * Starts as type 4; being in the companion, a later sheet opens with the last choice made.
         */
        var SELECT_PAY_STYLE: PayStyle = PayStyle(4)
        fun show(activity: FragmentActivity) {
            SelectPayStyle().show(activity.supportFragmentManager, true)
        }
    }

    lateinit var mPayStyleToolbar: IToolbar
    var mPayStyle: MutableList<PayStyle> = mutableListOf()
    /**
     * Stays null if the stored type is neither 4 nor 7, so the first click refreshes only the
     * tapped row.
     */
    var mSelectHolder: PayStyleHolder? = null
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        render()
    }

    private fun render() {
        mPayStyleToolbar = createToolbar(activity)
        mContentView.addView(mPayStyleToolbar as View)
        mPayStyleToolbar.addTitle(getString(R.string.title_select_pay_style))
        mPayStyleToolbar.setNavigationOnClickListener(View.OnClickListener {
            dismiss()
        })
        // Rows are added in this order, 4 then 7, below the toolbar.
        listOf(4, 7).forEach {
            PayStyle(it).run {
                mPayStyle.add(this)
                val holder = PayStyleHolder(mContentView, this, BigInteger.ZERO)
                mContentView.addView(holder.itemView)
                if (SELECT_PAY_STYLE.type == it) {
                    mSelectHolder = holder
                }
                holder.itemView.delayClick {
                    // The shared value changes before either refresh, so both holders redraw
                    // against the new choice: first the previous row, then the tapped one.
                    SELECT_PAY_STYLE = holder.data
                    mSelectHolder?.refresh()
                    mSelectHolder = holder
                    mSelectHolder?.refresh()
                }
            }
        }
    }

    override fun createContentView(): Int {
        return R.layout.select_paystyle
    }
}
