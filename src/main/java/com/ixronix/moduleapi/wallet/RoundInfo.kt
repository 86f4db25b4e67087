/*
 * Holds one round's figures as mutable BigInteger fields, all zero by default, including four
 * per-song totals that getCurrentRound4Song picks by index.
 */
package com.ixronix.moduleapi.wallet

import java.math.BigInteger

class RoundInfo(
    var roundId: BigInteger = BigInteger.valueOf(0),
    var soundIdInLead: BigInteger = BigInteger.valueOf(0),
    var totalMitcInRound: BigInteger = BigInteger.valueOf(0),
    var currentPot: BigInteger = BigInteger.valueOf(0),
    var totalMitc4Round4Song1: BigInteger = BigInteger.valueOf(0),
    var totalMitc4Round4Song2: BigInteger = BigInteger.valueOf(0),
    var totalMitc4Round4Song3: BigInteger = BigInteger.valueOf(0),
    var totalMitc4Round4Song4: BigInteger = BigInteger.valueOf(0)
) {

    override fun toString(): String {
        // Lists every field in declaration order.
        return "RoundInfo(roundId=$roundId, soundIdInLead=$soundIdInLead, totalMitcInRound=$totalMitcInRound, currentPot=$currentPot, totalMitc4Round4Song1=$totalMitc4Round4Song1, totalMitc4Round4Song2=$totalMitc4Round4Song2, totalMitc4Round4Song3=$totalMitc4Round4Song3, totalMitc4Round4Song4=$totalMitc4Round4Song4)"
    }

    /**
     * Maps the sound index 0, 1 and 2 to Song1, Song2 and Song3. Any other value, including 3
     * and negatives, returns Song4, so this never throws.
     */
    fun getCurrentRound4Song(songId: Int): BigInteger {
        // Example: songId 1 yields totalMitc4Round4Song2, while songId 5 or -1 yields
        // totalMitc4Round4Song4.
        return when (songId) {
            // The field's current value is read on each call, so a later assignment shows up in
            // the next result.
            0 -> totalMitc4Round4Song1
            1 -> totalMitc4Round4Song2
            2 -> totalMitc4Round4Song3
            else -> totalMitc4Round4Song4
        }
    }
}
