/*
 * Holds one player's figures as mutable BigInteger fields, zero by default except soundId, which
 * starts at -1.
 */
package com.ixronix.moduleapi.wallet

import java.math.BigInteger

class PlayerInfo(
    var roundId: BigInteger = BigInteger.valueOf(0),
    var keysOwned: BigInteger = BigInteger.valueOf(0),
    var soundId: BigInteger = BigInteger.valueOf(-1),
    var winnings: BigInteger = BigInteger.valueOf(0),
    var general: BigInteger = BigInteger.valueOf(0),
    var affiliate: BigInteger = BigInteger.valueOf(0),
    var playerRoundEth: BigInteger = BigInteger.valueOf(0),
    var playerRoundMitc: BigInteger = BigInteger.valueOf(0)
) {

    /**
     * Recomputed on each read from winnings, general and affiliate only; for example 5, 3 and 2
     * give 10.
     */
    val totalBalance: BigInteger
        get() = winnings.add(general).add(affiliate)

    override fun toString(): String {
        // roundId is not printed here.
        return "PlayerInfo(keysOwned=$keysOwned, soundId=$soundId, winnings=$winnings, general=$general, affiliate=$affiliate, playerRoundEth=$playerRoundEth, playerRoundMitc=$playerRoundMitc)"
    }


}
