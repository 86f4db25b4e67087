/*
 * Shows the import wallet layout as a page, adding no behavior of its own.
 */
package com.ixronix.plugin.wallet.ui

import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.ui.PluginPage

class ImportWalletPage : PluginPage() {
    override fun contentLayoutRes(): Int {
        return R.layout.page_import_wallet
    }
}
