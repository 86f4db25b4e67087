/*
 * Posted by CurrencyNotEnoughAction after one second; it shows the consume guide only if the first
 * activity is an IContext, and otherwise does nothing.
 */
package com.ixronix.echo.ui2.medal

import com.ixronix.android.app.IContext
import com.ixronix.android.utils.APPConfig
import com.ixronix.echo.music.coin.guide.CurrencyGuideDialog

internal object ShowCoinDialogRunnable : Runnable {
    override fun run() {
        if (APPConfig.getFirstActivity() is IContext) {
            CurrencyGuideDialog
                    .showConsumeGuide((APPConfig.getFirstActivity() as IContext).getSupportFragmentManager())
        }
    }
}
