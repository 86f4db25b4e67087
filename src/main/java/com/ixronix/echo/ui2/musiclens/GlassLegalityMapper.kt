/*
 * Maps a legality response to true only when its result equals 1. It caches nothing.
 */
package com.ixronix.echo.ui2.musiclens

import com.ixronix.echo.data.model2.RespInt
import rx.functions.Func1

internal object GlassLegalityMapper : Func1<RespInt, Boolean> {
    override fun call(resp: RespInt): Boolean {
        return resp.result == 1
    }

}
