/*
 * Holds round_id with start and end timestamps; all three have no defaults.
 */
package com.ixronix.plugin.mitc.model

import com.ixronix.android.data.model.IKeepProguard

data class GameTime(
        var timestamp: Long,
        var end_timestamp: Long,
        var round_id: Int
) : IKeepProguard
