package com.ixronix.echo.data.model2

import com.ixronix.android.data.model.IKeepProguard

/**
 * medal_source defaults to an empty list, so iterating needs no null check.
 */
public data class MedalStorageTank(var medal: String = "", var medal_source: List<MedalSource> = emptyList(), var total_medal: String="", var mitc_rmb_value: String="") : IKeepProguard
