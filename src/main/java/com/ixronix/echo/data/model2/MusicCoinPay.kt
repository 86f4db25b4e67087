/*
 * Holds one music-coin payment option: a type code, a title, and default and current prices kept
 * as strings. It is Serializable, so the whole option can be passed as one value.
 */
package com.ixronix.echo.data.model2

import com.ixronix.android.data.model.IKeepProguard
import com.ixronix.android.utils.AppProxy
import com.ixronix.common.res.R

import java.io.Serializable

data class MusicCoinPay(var type: Int = 0,
                        var title: String = "",
                        var default_price: String = "0",
                        var price: String = "0") : IKeepProguard, Serializable {
    /**
     * Built on each read from the app's s_music_coin string with price as its format argument, so
     * it follows later changes to price.
     */
    val needPayTitle: String
        get() = AppProxy.getApp().getString(R.string.s_music_coin, price)

    /**
     * type takes one of these codes; TYPE_DEFAULT, 0, matches the constructor default.
     */
    companion object PayTypes {
        val TYPE_DEFAULT = 0
        val TYPE_OFFLINE = 1
        val TYPE_PLAY = 2
        val TYPE_RED_PACKET = 3
    }
}
