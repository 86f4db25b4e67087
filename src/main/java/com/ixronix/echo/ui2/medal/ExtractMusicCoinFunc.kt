/*
 * Rx mapping function used by loadDataFromServer to unwrap the MusicCoin held in the result field
 * of a RespMusicCoin response.
 */
package com.ixronix.echo.ui2.medal

import com.ixronix.echo.data.model2.MusicCoin
import com.ixronix.echo.data.model2.RespMusicCoin
import rx.functions.Func1

internal object ExtractMusicCoinFunc : Func1<RespMusicCoin, MusicCoin> {
    private fun extractCoin(coin: RespMusicCoin): MusicCoin {
        return coin.result
    }

    override fun call(t: RespMusicCoin): MusicCoin {
        return extractCoin(t)
    }

}
