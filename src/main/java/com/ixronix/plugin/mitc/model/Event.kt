/*
 * Event record: type defaults to 1; banner, title and url default to empty.
 */
package com.ixronix.plugin.mitc.model

import com.ixronix.android.data.model.IKeepProguard

data class Event(
        var type: Int = 1,
        var banner: String = "",
        var title: String = "",
        var url: String = ""
) : IKeepProguard
