/*
 * Charges coins when a track that is not downloaded starts playing.
 * MusicCoinManager.consumeCurrency subscribes an instance to the coin data, and call passes the
 * emitted MusicCoin to consumeForListen. That method sends costByListen with the track id and
 * routes a success to CostByListenSuccessAction. It then shows either a toast of the default
 * consume amount or the consume guide.
 */
package com.ixronix.echo.ui2.medal

import com.ixronix.android.app.IContext
import com.ixronix.android.rx.RxFunctions
import com.ixronix.android.utils.APPConfig
import com.ixronix.echo.data.model2.MusicCoin
import com.ixronix.echo.data.model2.voice.SoundItem
import com.ixronix.echo.music.coin.guide.CurrencyGuideDialog
import com.ixronix.echo.utils.download.DownloadTaskHelper
import com.ixronix.plugin.extension.logd
import rx.functions.Action1

internal class ConsumeCurrencyAction(private val voiceInfo: SoundItem<*, *>) : Action1<MusicCoin> {

    private fun consumeForListen(coin: MusicCoin) {
        logd(MusicCoinManager.tag + " open():" + MusicCoinManager.open())
        // Downloaded tracks are not charged, and while coins are closed nothing happens at all.
        if (MusicCoinManager.open() && !DownloadTaskHelper.isDownloaded(null, voiceInfo)) {
            MusicCoinManager.apiMusicCoin.costByListen(voiceInfo.id)
                    .compose(RxFunctions.applyNetSchedulers())
                    .subscribe(CostByListenSuccessAction, Action1<Throwable> { e ->
                        logd(MusicCoinManager.tag + " costByListen error:" + e)
                    })
            // The toast or guide runs right after the request is sent, not after it succeeds, so
            // it appears even if costByListen fails.
            if (CurrencyGuideDialog.isGuideShown(4)) {
                MusicCoinManager.showToast(coin.default_consume_coin)
            } else if (APPConfig.getFirstActivity() is IContext) {
                CurrencyGuideDialog
                        .showConsumeGuide((APPConfig.getFirstActivity() as IContext).getSupportFragmentManager())
            }
        }
    }

    override fun call(t: MusicCoin) {
        consumeForListen(t)
    }
}
