@file:JvmName("LuckyMusicApiKt")

package com.ixronix.plugin.mitc.model.api

import com.ixronix.android.rx.RxFunctions
import com.ixronix.moduleapi.wallet.getWalletManager
import rx.Observable

/**
 * Fetches the current round first, then queries join info for that round using the default wallet.
 */
fun getJoinInfo(): Observable<IntResponse> {
    return getWalletManager().getCurrentRoundInfo().flatMap {
        luckyMusicApi.getJoinInfo(it.roundId.toInt()).compose(RxFunctions.applyNetSchedulers())
    }
}
