/*
 * Bundles three rx Observable streams (voice details, player info and game rank) so they travel as
 * one value.
 */
package com.ixronix.plugin.mitc.model

import com.ixronix.android.data.model.IKeepProguard
import com.ixronix.echo.data.model2.voice.MVoiceDetails
import com.ixronix.moduleapi.wallet.PlayerInfo
import rx.Observable

/**
 * All fields are var, so a holder can swap any stream, and each one still needs its own
 * subscription to yield data.
 */
data class LuckyMusicPersonalData(
        var soundInfo: Observable<MVoiceDetails>,
        var playInfo: Observable<PlayerInfo>,
        var gameRank: Observable<RespGameRank>
) : IKeepProguard
