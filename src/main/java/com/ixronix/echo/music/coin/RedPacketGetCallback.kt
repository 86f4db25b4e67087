/*
 * Handles the reply to the open red packet request as an RxJava Action1, so call forwards each
 * emitted value to onSuccess, which ignores the response body.
 */
package com.ixronix.echo.music.coin

import com.chenenyu.router.Router
import com.ixronix.android.utils.AppProxy
import com.ixronix.echo.R
import com.ixronix.echo.data.model2.MCRedPacket
import com.ixronix.echo.data.model2.RespAny
import com.ixronix.echo.manager.ToastManager
import com.ixronix.echo.ui2.medal.MusicCoinManager
import com.ixronix.plugin.extension.logd
import com.ixronix.plugin.util.dp
import rx.functions.Action1

class RedPacketGetCallback(private val packet: MCRedPacket) : Action1<RespAny?> {
    override fun call(respAny: RespAny?) {
        onSuccess(respAny)
    }

    fun onSuccess(any: RespAny?) {
        logd("get red packet success!")
        MusicCoinManager.getDataByRefresh().subscribe()
        // The amount gets a leading plus, so coins "5" is passed as " +5" into the music coin
        // string shown in the toast.
        val coins = AppProxy.getApp().getString(R.string.music_coin_s, " +" + packet.coins)
        ToastManager.showSizedToast(AppProxy.getApp(), coins, R.drawable.ic_guide_toast_1, dp(120), dp(100))
        // Opens the medal page with guide set to 1, starting from the application context.
        Router.build("http://www.app-echo.com/medal").with("guide", "1").go(AppProxy.getApp())
    }
}
