/*
 * Holds one order record with its amounts kept as strings, transaction hashes and a numeric status
 * code. getTotalCost combines three of those amount strings into one BigInteger, and the companion
 * object names the status codes.
 */
package com.ixronix.plugin.mitc.model

import com.ixronix.android.data.model.IKeepProguard
import com.ixronix.plugin.extension.toBigInteger18
import java.math.BigInteger

/**
 * A new instance has status 0, which equals STATUS_MINER_BUY.
 */
data class LuckyMusicOrder(
    var id: Int = 0,
    var round_id: Int = 0,
    var sound_id: Int = 0,
    var user_id: Int = 0,
    var mg: String? = null,
    var mg_real: String? = null,
    var status: Int = 0,
    var mitc: String = "",
    var echo_coins: String? = null,
    var eth: String? = null,
    var wallet: String? = null,
    var created_at: Long = 0,
    var updated_at: String? = null,
    var txhash_reload: String? = null,
    var txhash_eth: String? = null,
    var v_mitc_order_id: Int = 0,
    var v_eth_order_id: Int = 0,
    var has_reload: Int = 0,
    var status_show: String = "",
    var fee_show: String = "",
    var cost_reload_mitc: String = "",
    var cost_mitc: String = "",
    var cost_eth: String = "",
    var check_tx_times: String = "",
    var gas_price: String = "22000000000"
) : IKeepProguard {

    /**
     * Each of mitc, cost_mitc and cost_reload_mitc goes through toBigInteger18 before they are
     * added, so all three share one scale; cost_eth and eth are not part of this total.
     */
    fun getTotalCost(): BigInteger {
        return mitc.toBigInteger18().add(cost_mitc.toBigInteger18())
            .add(cost_reload_mitc.toBigInteger18())
    }

    companion object {
        /**
         * Failure codes are negative: -1 is the failed form of the miner buy (0) and -2 of the MG
         * buy (2).
         */
        const val STATUS_MINER_BUY_FAIL = -1

        const val STATUS_MINER_BUY = 0
        /**
         * 等待交易结果
         */
        const val STATUS_PENDING = 1
        const val STATUS_MG_BUY = 2

        const val STATUS_MG_BUY_FAIL = -2

        /**
         *支付finish
         */
        const val STATUS_SUCCESS = 3
    }
}
