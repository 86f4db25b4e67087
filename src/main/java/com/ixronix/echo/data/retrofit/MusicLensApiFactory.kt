/*
 * Creates a fresh ApiMusiclens via RetrofitApi.create2 on each call, callable statically from
 * Java.
 */
package com.ixronix.echo.data.retrofit

import com.ixronix.android.data.net.RetrofitApi

object MusicLensApiFactory {
    @JvmStatic
    fun createMusicLensApi(): ApiMusiclens = RetrofitApi.create2(ApiMusiclens::class.java)
}
