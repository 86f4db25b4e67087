/*
 * Holds one coin consumption record with four mutable text fields, each defaulting to an empty
 * string.
 */
package com.ixronix.echo.data.model2

import com.ixronix.android.data.model.IKeepProguard

data class MusicCoinConsumeRecord(
                var coins: String = "",
                var created_at: String = "",
                var medal: String = "",
                var desc: String = ""
) : IKeepProguard
