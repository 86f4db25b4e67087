/*
 * Runs after a successful costByListen: it logs and subscribes to MusicCoinManager.dataByRefresh,
 * discarding what that emits, while the response body itself is never read.
 */
package com.ixronix.echo.ui2.medal

import com.ixronix.echo.data.model2.RespMedalRankList
import com.ixronix.plugin.extension.logd
import rx.functions.Action1

internal object CostByListenSuccessAction : Action1<RespMedalRankList?> {
    private fun onCostByListenSuccess(list: RespMedalRankList?) {
        logd(MusicCoinManager.tag + " costByListen success!")
        MusicCoinManager.dataByRefresh.subscribe()
    }

    override fun call(t: RespMedalRankList?) {
        onCostByListenSuccess(t)
    }
}
