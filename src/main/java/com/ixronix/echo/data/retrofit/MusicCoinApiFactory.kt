/*
 * Builds a new ApiMusicCoin on every call, unlike the single shared ApiMusicCoinHolder.api.
 */
package com.ixronix.echo.data.retrofit

import com.ixronix.android.data.net.RetrofitApi

object MusicCoinApiFactory {
    @JvmStatic
    fun createMusicCoinApi(): ApiMusicCoin = RetrofitApi.create2(ApiMusicCoin::class.java)
}
