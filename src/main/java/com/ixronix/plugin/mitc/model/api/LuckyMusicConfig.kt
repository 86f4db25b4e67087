/*
 * Holds the game settings that the config endpoint returns and derives exchange rates and gas
 * costs from them. The rate getters and coin bounds use !!, so they throw until eth_mitc and
 * echo_coins_mitc are set.
 */
package com.ixronix.plugin.mitc.model.api

import com.ixronix.android.data.model.IKeepProguard
import com.ixronix.plugin.extension.format
import java.math.BigDecimal
import java.math.BigInteger

class LuckyMusicConfig : IKeepProguard {
    companion object {
        const val telegram_url: String = "https://t.me/example_group"
    }

    var lucky_music_contract_address: String? = null
    var mitc_contract_address: String? = null
    var host: String? = null
    var echo_coins_mitc: String? = null
    /**
     * Inverts eth_mitc to 18 decimal places with half-even rounding, so "4" gives 0.25, and a zero
     * rate makes divide throw ArithmeticException.
     */
    val ethByMitc get() = BigDecimal(eth_mitc!!).let { BigDecimal.ONE.divide(it, 18, BigDecimal.ROUND_HALF_EVEN) }
    val mitcByEth get() = BigDecimal(eth_mitc!!)
    /**
     * Applies the same inversion to echo_coins_mitc.
     */
    val coinsByMitc get() = BigDecimal(echo_coins_mitc!!).let { BigDecimal.ONE.divide(it, 18, BigDecimal.ROUND_HALF_EVEN) }
    val mitcByCoins get() = BigDecimal(echo_coins_mitc!!)
    var eth_mitc: String? = null
    var game_status: Int = 0
    var current_uid: String = ""
    var gas_limit: String = "0"
    var gas_price_max: String? = null
    var gas_price_min: String? = null
    var gas_price_default: String = "0"
    var invite_user_id: String = "0"
    var invite_user_address: String = "0"
    var cost_echo_coins: String = "0"
    val inviteAddress get() = invite_user_address

    /**
     * Wei per gwei, so the gas price strings are read as gwei and scaled to wei.
     */
    val gwei = 1000_000_000f

    /**
     * A missing bound counts as 0, and gas_price_min "20" gives 20 × 10^9 = 20000000000 wei.
     */
    fun minGasPrice(): BigInteger = BigInteger.valueOf(((gas_price_min?.toFloat() ?: 0f) * gwei).toLong())
    fun maxGasPrice(): BigInteger = BigInteger.valueOf(((gas_price_max?.toFloat() ?: 0f) * gwei).toLong())
    fun gasLimit() = BigInteger(gas_limit)
    /**
     * The fee bound in wei is the gas price times gasLimit, so 20000000000 × gas_limit "21000" =
     * 420000000000000, and gasLimit throws if gas_limit is not an integer string.
     */
    fun minEth(): BigInteger = minGasPrice().multiply(gasLimit())
    fun maxEth(): BigInteger = maxGasPrice().multiply(gasLimit())
    /**
     * Converts the wei fee through mitcByEth and then coinsByMitc, truncates the result to an
     * integer and passes it to format with 18 before reading it as a Float.
     */
    fun minCoins() = BigDecimal(minGasPrice().multiply(gasLimit())).multiply(mitcByEth).multiply(coinsByMitc).toBigInteger().format(18).toFloat()
    fun maxCoins() = BigDecimal(maxGasPrice().multiply(gasLimit())).multiply(mitcByEth).multiply(coinsByMitc).toBigInteger().format(18).toFloat()

    var tx_url: String = "https://etherscan.io/tx"

    var usdt_mitc: String = "1"
    /**
     * BigInteger accepts only whole numbers, so a usdt_mitc such as "0.5" throws
     * NumberFormatException.
     */
    val usdtMitc get() = BigInteger(usdt_mitc)

    var terms_of_use_url: String = ""
    var disclaimer_url: String = ""
    var group_id: String = ""
    var block_chain_data_url: String = ""
    var telegram: String = telegram_url
}
