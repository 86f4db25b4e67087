/*
 * Maps a bind-check response to true when its result is 1. Only a true answer is written to the
 * bind cache for the address.
 */
package com.ixronix.echo.ui2.musiclens

import com.ixronix.echo.data.model2.RespInt
import rx.functions.Func1

internal class BindCheckMapper(private val address: String) : Func1<RespInt, Boolean> {
    override fun call(resp: RespInt): Boolean {
        return (resp.result == 1).apply {
            if (this)
                MusicLensManager.bindStatus[address] = true
        }
    }

}
