/*
 * Chains the wallet manager's current-round lookup into the join-info request for that round,
 * using the default wallet address and network schedulers.
 */
@file:JvmName("LuckyMusicApiKt")

package com.ixronix.plugin.mitc.model.api

import com.ixronix.android.rx.RxFunctions
import com.ixronix.moduleapi.wallet.walletManager
import rx.Observable

fun getJoinInfo(): Observable<IntResponse> {
    return walletManager.getCurrentRoundInfo().flatMap {
        luckyMusicApi.getJoinInfo(it.roundId.toInt()).compose(RxFunctions.applyNetSchedulers())
    }
}
