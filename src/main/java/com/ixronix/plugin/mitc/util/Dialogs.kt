/*
 * Dialog helpers for plugin pages: one asks for a password and hands the confirmed text to a
 * callback, the other fetches the wallet's player info and then opens the music invite share
 * dialog.
 */
package com.ixronix.plugin.mitc.util

import com.ixronix.android.app.ILoadingProgress
import com.ixronix.android.data.net.HttpSubscriber
import com.ixronix.moduleapi.wallet.PlayerInfo
import com.ixronix.moduleapi.wallet.wallet
import com.ixronix.moduleapi.wallet.walletManager
import com.ixronix.plugin.extension.format
import com.ixronix.plugin.extension.PromptCallbackType
import com.ixronix.plugin.extension.go
import com.ixronix.plugin.extension.networkSubscribe
import com.ixronix.plugin.extension.prompt
import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.mitc.app.App
import com.ixronix.plugin.ui.PluginPage
import com.ixronix.proxy.share.LuckyMusicInviteProxy
import rx.functions.Action1

fun passwordDialog(page: PluginPage, password: String = "", callback: Action1<String>) {

    page.prompt(
        App.app, R.drawable.ic_mitc_dialog,
        App.app.getString(R.string.input_password),
        confirmText = App.app.getString(R.string.ok),
        cancelText = App.app.getString(R.string.cancel),
        d_type = 1, password = password
    ) {
        // Only a confirm passes input on; a cancel or any other result is ignored.
        when (it.type) {
            PromptCallbackType.CONFIRM -> {
                // The first data item is cast to String, so a value of another type there would
                // throw.
                val data = it.data[0] as String
                callback.call(data)
            }
            else -> {}
        }
    }
}


fun musicInviteShareDialog(iLoadingProgress: ILoadingProgress) {
    // Without a wallet, the user is sent to wallet creation instead of fetching player info.
    if (wallet == null) {
        "CreateWalletPage".go(App.app)
        return
    }
    walletManager.getPlayerInfoByAddress()
        .networkSubscribe(object : HttpSubscriber<PlayerInfo?>() {
            override fun deliverResponse(t: PlayerInfo?) {
                // The progress indicator is hidden before sharing; the affiliate and the address
                // may both be null when missing.
                iLoadingProgress.hideProgress()
                LuckyMusicInviteProxy.get().shareDialog(t?.affiliate?.format(4), wallet?.address);
            }
        }, iLoadingProgress)
}
