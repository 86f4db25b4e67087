/*
 * Pairs a total with last_add_count, both Double defaulting to 0.0.
 */
package com.ixronix.echo.data.model2

import com.ixronix.android.data.model.IKeepProguard

data class MusicLensMitcInfo(var last_add_count: Double = 0.0,
                             var total: Double = 0.0) : IKeepProguard
