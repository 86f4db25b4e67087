/*
 * Four shared MusicCoinPay presets, each a type constant plus two numeric strings; the offline and
 * play labels are read from app string resources on first load, so the app must exist by then.
 */
package com.ixronix.echo.data.model2

import com.ixronix.android.utils.AppProxy
import com.ixronix.common.res.R

val payDefault = MusicCoinPay( MusicCoinPay.TYPE_DEFAULT,"","1","1")
val payOffline = MusicCoinPay( MusicCoinPay.TYPE_OFFLINE, AppProxy.getApp().getString(R.string.music_coin_pay_4_offline),"5","5")
val payPlay = MusicCoinPay( MusicCoinPay.TYPE_PLAY, AppProxy.getApp().getString(R.string.music_coin_pay_4_play),"1","1")
val payExtra = MusicCoinPay( MusicCoinPay.TYPE_RED_PACKET, "", "1","1")
