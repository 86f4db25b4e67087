/*
 * Used for logged-out users: it sets the hasShowRedPackageDialog preference to true, only if it is
 * not set yet and the coin status is zero or more.
 */
package com.ixronix.echo.ui2.medal

import com.ixronix.android.utils.PrefsHelper
import com.ixronix.echo.data.model2.MusicCoin
import rx.functions.Action1

internal object MarkRedPackageShownAction : Action1<MusicCoin> {
    private fun markRedPackageShown(coin: MusicCoin) {
        if (!PrefsHelper.getDefault().getBoolean("hasShowRedPackageDialog", false) && coin.status >= 0) {
            PrefsHelper.getDefault().save("hasShowRedPackageDialog", true)
        }
    }

    override fun call(t: MusicCoin) {
        markRedPackageShown(t)
    }

}
