/*
 * Holds one firmware entry, with every field nullable and defaulting to an empty string.
 */
package com.ixronix.echo.ui2.musiclens

import com.ixronix.android.data.model.IKeepProguard

class MusicLens(

        var id: String? = "",
        var name: String? = "",
        var date: String? = "",
        var version: String? = "",
        var url: String? = "",
        var desc: String? = ""

) : IKeepProguard {
}
