/*
 * Posted by MusicCoinManager.showToast, this shows two toasts in sequence for the same amount.
 */
package com.ixronix.echo.ui2.medal

import com.ixronix.android.utils.APPConfig
import com.ixronix.android.utils.AppProxy
import com.ixronix.echo.R
import com.ixronix.echo.manager.ToastManager
import com.ixronix.plugin.util.dp

internal class ShowCoinToastRunnable(private val musicCoin: Float) : Runnable {
    override fun run() {
        // The first toast formats the amount with a minus sign: for example, 0.5 becomes " -0.5".
        ToastManager.showSizedToast(APPConfig.getFirstActivity(),
                AppProxy.getApp().getString(R.string.music_coin_s, " -" + musicCoin.toString()),
                R.drawable.ic_guide_toast_1,
                dp(120), dp(110))
        // Two seconds later, a second toast shows the same amount with a plus sign using the
        // medal_debris string.
        MusicCoinManager.mHandler.postDelayed(object : Runnable {
            override fun run() {
                ToastManager.showSizedToast(APPConfig.getFirstActivity(),
                        AppProxy.getApp().getString(R.string.medal_debris, " +" + musicCoin.toString()) + "\n",
                        R.drawable.ic_guide_toast_1,
                        dp(120), dp(110))
            }
        }, 2000)
    }
}
