/*
 * Declares the refresh callback ChargeHolder calls after fee or currency changes.
 */
package com.ixronix.plugin.mitc.ui.luckymusic.pay.holder

interface ISwitchEthCoins {
    fun onRefresh()
}
