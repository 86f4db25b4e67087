package com.ixronix.echo.data.model2

import com.ixronix.android.utils.AppProxy
import com.ixronix.common.res.R

val payDefault = MusicCoinPay( MusicCoinPay.defaultType(),"","1","1")
/**
 * These strings are read once, when this file's properties are first accessed, so
 * AppProxy.getApp() must be ready by then.
 */
val payOffline = MusicCoinPay( MusicCoinPay.offlineType(), AppProxy.getApp().getString(R.string.music_coin_pay_4_offline),"5","5")
val payPlay = MusicCoinPay( MusicCoinPay.playType(), AppProxy.getApp().getString(R.string.music_coin_pay_4_play),"1","1")
val payExtra = MusicCoinPay( MusicCoinPay.extraType(), "", "1","1")
