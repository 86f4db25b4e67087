/*
 * Carries one rank entry with rank, medal rank, coin rank and bonus as Strings, plus an optional
 * MAccount user that stays null when absent.
 */
package com.ixronix.echo.data.model2

import com.ixronix.android.data.model.IKeepProguard
import com.ixronix.echo.data.model2.account.MAccount

data class MusicMedalRank(var rank: String = "",
                          var music_medal_rank: String = "",
                          var music_coin_rank: String = "",
                          var bonus: String = "",
                          var user: MAccount? = null) : IKeepProguard
