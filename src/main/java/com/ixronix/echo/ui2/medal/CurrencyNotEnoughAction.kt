/*
 * Handles a balance that is too low and is subscribed from MusicCoinManager.currencyNotEnough;
 * nothing happens while coins are closed.
 */
package com.ixronix.echo.ui2.medal

import com.ixronix.echo.R
import com.ixronix.echo.data.model2.MusicCoin
import com.ixronix.echo.data.model2.payDefault
import com.ixronix.echo.manager.ToastManager
import com.ixronix.echo.music.coin.guide.CurrencyGuideDialog
import com.ixronix.echo.ui.vip.pay.PayFactory
import com.ixronix.plugin.util.dp
import rx.functions.Action1

internal object CurrencyNotEnoughAction : Action1<MusicCoin> {
    private fun handleCoinNotEnough(coin: MusicCoin) {
        if (MusicCoinManager.open()) {
            // When guide 3 has been shown but guide 4 has not, the consume guide is posted with a
            // one-second delay instead of the toast and payment.
            if (CurrencyGuideDialog.isGuideShown(3) &&
                    !CurrencyGuideDialog.isGuideShown(4)) {
                MusicCoinManager.mHandler.postDelayed(ShowCoinDialogRunnable, 1000)
            } else {
                // Otherwise a sized toast with the not-enough text appears and payment opens on
                // the first activity, and EmptyPayCallback ignores its outcome.
                ToastManager.showSizedToast(MusicCoinManager.context,
                        MusicCoinManager.context.getString(R.string.currency_not_enough), 0, dp(120), dp(100))
                PayFactory.payForFirstActivity(14, payDefault, EmptyPayCallback())
            }
        }
    }

    override fun call(t: MusicCoin) {
        handleCoinNotEnough(t)
    }
}
