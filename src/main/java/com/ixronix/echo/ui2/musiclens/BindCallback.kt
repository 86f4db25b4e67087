/*
 * Marks the address as bound in MusicLensManager's cache when a bind response arrives, then runs
 * the success callback.
 */
package com.ixronix.echo.ui2.musiclens

import com.ixronix.echo.data.model2.RespAny
import rx.functions.Action1

internal class BindCallback(private val address: String,
                            private val success: () -> Unit) : Action1<RespAny> {
    override fun call(respAny: RespAny) {
        MusicLensManager.bindStatus[address] = true
        success()
    }
}
