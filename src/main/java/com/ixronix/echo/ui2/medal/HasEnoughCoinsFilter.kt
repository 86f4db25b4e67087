/*
 * Maps a MusicCoin to true when its coins are at least 0.1: for example, 0.1 gives true and 0.05
 * gives false.
 */
package com.ixronix.echo.ui2.medal

import com.ixronix.echo.data.model2.MusicCoin
import rx.functions.Func1

internal object HasEnoughCoinsFilter : Func1<MusicCoin, Boolean> {
    private fun hasEnoughCoins(coin: MusicCoin): Boolean {
        return coin.coins >= 0.1
    }

    override fun call(t: MusicCoin): Boolean {
        return hasEnoughCoins(t)
    }

}
