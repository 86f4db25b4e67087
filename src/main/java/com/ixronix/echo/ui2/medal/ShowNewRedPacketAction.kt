/*
 * Receives the red packet list for showNewUIRedPacketDialog and shows at most one dialog, for the
 * first packet with status 0 and type 7.
 */
package com.ixronix.echo.ui2.medal

import com.ixronix.android.app.IContext
import com.ixronix.echo.data.model2.RespMCRedPacketList
import com.ixronix.echo.music.coin.MusicCoinRedPacketDialog
import rx.functions.Action1

internal class ShowNewRedPacketAction(private val context: IContext) : Action1<RespMCRedPacketList?> {
    private fun showNewUIRedPacket(respMCRedPacketList: RespMCRedPacketList?) {
        // A null response or null result returns without showing anything.
        for (packet in respMCRedPacketList?.result ?: return) {
            if (packet.status == 0 && packet.type == 7) {
                MusicCoinRedPacketDialog.create(packet).show(context.supportFragmentManager, "MusicCoinRedPackageDialog")
                return
            }
        }
    }

    override fun call(t: RespMCRedPacketList?) {
        showNewUIRedPacket(t)
    }

}
