/*
 * A bottom sheet notice fragment that defines one type constant for paying and one for exchanging.
 */
package com.ixronix.plugin.mitc.ui.luckymusic.pay

import com.ixronix.android.ui.fragment.PluginBottomFragment

class PayNoticeDialog : PluginBottomFragment() {

    companion object {
        val TYPE_PAYING = 1
        val TYPE_EXCHANGING = 2
    }

    override fun createContentView(): Int {
        TODO("not implemented")
    }
}
