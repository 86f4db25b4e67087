package com.ixronix.echo.data.retrofit

import com.ixronix.android.data.net.RetrofitApi

/**
 * Created once, on first access of this object, then shared by every caller (read as api or
 * through getApi()).
 */
object ApiMusicCoinHolder {
    @JvmField
    val api: ApiMusicCoin = RetrofitApi.create2(ApiMusicCoin::class.java)

    fun getApi(): ApiMusicCoin = api
}
