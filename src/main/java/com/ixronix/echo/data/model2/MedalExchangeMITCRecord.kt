package com.ixronix.echo.data.model2

import com.ixronix.android.data.model.IKeepProguard

/**
 * cost and mitc are strings, so numeric use needs parsing first.
 */
public data class MedalExchangeMITCRecord(var cost: String = "", var created_at: String = "",
                                          var desc: String = "", var medal: String = "",
                                          var mitc: String = "") : IKeepProguard
