/*
 * Registers a wallet manager and a Mitc total provider with APPConfig. The provider reports game
 * status and a formatted Mitc total. With no wallet, the total is the account's coin count alone.
 * Otherwise it chains the wallet's Mitc balance, the account's coins and the player's earnings,
 * adding each into one sum before formatting.
 */
package com.ixronix.plugin.mitc.app

import com.ixronix.android.utils.APPConfig
import com.ixronix.echo.data.model2.mitc.Mitc
import com.ixronix.echo.utils.MitcManager
import com.ixronix.moduleapi.wallet.PlayerInfo
import com.ixronix.moduleapi.wallet.wallet
import com.ixronix.moduleapi.wallet.walletManager
import com.ixronix.plugin.extension.format
import com.ixronix.plugin.extension.toBigInteger18
import com.ixronix.plugin.mitc.ui.manager.LuckyMusicConfigManager
import com.ixronix.plugin.wallet.wallet.EthWalletManager
import rx.Observable
import java.math.BigInteger

class MitcProxy {
    fun init() {
        APPConfig.putObject(EthWalletManager())
        APPConfig.putObject(TotalMitcProxyImp())
    }

    class TotalMitcProxyImp : MitcManager.MitcProvider() {
        var result = BigInteger.ZERO//累计的 Mitc 总额

        override fun getGameStatus(): Int {
            // Subscribing starts the data stream without waiting for it; the status comes from
            // whatever resp holds now, and is 0 while resp is null.
            LuckyMusicConfigManager.data.subscribe()
            return LuckyMusicConfigManager.resp?.game_status ?: 0
        }

        override fun getTotalMitc(): Observable<String?> {
            // Cleared on every call; each subscription sums into its own local total.
            result = BigInteger.ZERO
            return if (wallet == null) {
                // Without a wallet, only the account's total_coin is converted and formatted, so
                // wallet balance and earnings are left out.
                MitcManager.getInstance().data.map { mitc: Mitc -> mitc.total_coin.toBigInteger18().format() }
            } else Observable.defer {
                var total = BigInteger.ZERO
                walletManager!!
                    .mitcBalance
                    .flatMap { integer: BigInteger ->
                        total = total.add(integer)
                        MitcManager.getInstance().data
                    }
                    .flatMap { mitc: Mitc ->
                        total = total.add(mitc.total_coin.toBigInteger18())
                        walletManager.playerEarnings
                    }
                    .map { info: PlayerInfo ->
                        total = total.add(info.totalBalance)
                        result = total
                        result.format()
                    }
            }
        }
    }
}
