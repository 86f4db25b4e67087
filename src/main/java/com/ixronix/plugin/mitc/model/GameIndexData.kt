/*
 * Holds check_join, defaulting to 0, and a sounds list that stays null unless set.
 */
package com.ixronix.plugin.mitc.model

import com.ixronix.android.data.model.IKeepProguard
import com.ixronix.echo.data.model2.voice.MVoiceDetails

data class GameIndexData(
        val check_join: Int = 0,
        var sounds: List<MVoiceDetails>? = null
) : IKeepProguard
