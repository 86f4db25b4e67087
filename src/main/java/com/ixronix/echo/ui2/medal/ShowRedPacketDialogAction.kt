/*
 * Handles the red packet list for logged-in users from showRedPackageDialog. Every packet with
 * status 0 gets its own dialog, and the share dialog appears once if hasRedPacket is still false.
 */
package com.ixronix.echo.ui2.medal

import com.ixronix.android.app.IContext
import com.ixronix.android.utils.PrefsHelper
import com.ixronix.echo.data.model2.RespMCRedPacketList
import com.ixronix.echo.music.coin.MusicCoinRedPacketDialog
import com.ixronix.echo.music.coin.MusicCoinShareDialog
import com.ixronix.echo.utils.AccountManager
import rx.functions.Action1

internal class ShowRedPacketDialogAction(private val context: IContext) : Action1<RespMCRedPacketList?> {
    private fun showRedPackets(respMCRedPacketList: RespMCRedPacketList?) {
        // A null response or result returns early, which also skips the share dialog.
        for (packet in respMCRedPacketList?.result ?: return) {
            if (packet.status != 0) {
                continue
            }

            // type 7 packets are shown only once per user
            if (packet.type == 7) {
                // The ids are kept in MusicCoinManager.hasShowUser, so the once-per-user rule
                // lasts only for this process.
                if (MusicCoinManager.hasShowUser.contains(AccountManager.getUserId())) {
                    continue
                } else {
                    MusicCoinManager.hasShowUser.add(AccountManager.getUserId())
                }
            }
            MusicCoinRedPacketDialog.create(packet)
                    .show(context.supportFragmentManager, "MusicCoinRedPackageDialog")
            // The shared flag stays true once set, so after any packet dialog appears the share
            // dialog below is suppressed.
            MusicCoinManager.hasRedPacket = true
        }

        // The share dialog is shown only once, tracked by the saved MusicCoinShareDialog
        // preference.
        if ((MusicCoinManager.open() &&
                !MusicCoinManager.hasRedPacket &&
                !PrefsHelper.getDefault().getBoolean("MusicCoinShareDialog", false))) {
            MusicCoinShareDialog.create().show(context.supportFragmentManager, "MusicCoinShareDialog")
            PrefsHelper.getDefault().save("MusicCoinShareDialog", true)
        }
    }

    override fun call(t: RespMCRedPacketList?) {
        showRedPackets(t)
    }

}
