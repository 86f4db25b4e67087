/*
 * Rank result with an optional my entry, optional rank_list, and mitc_rmb defaulting to empty.
 */
package com.ixronix.echo.data.model2

import com.ixronix.android.data.model.IKeepProguard

data class MusicMedalRankResult(
        var my: MusicMedalRank?=null,

        var rank_list:List<MusicMedalRank>?=null,
        var mitc_rmb: String = ""
) : IKeepProguard
