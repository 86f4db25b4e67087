package com.ixronix.echo.data.retrofit

import com.ixronix.android.data.net.RetrofitApi

/**
 * Created once, on first access of this file's properties, then shared by every caller.
 */
val api = RetrofitApi.create2(ApiMusicCoin::class.java)
