package com.ixronix.echo.data.model2

import com.ixronix.android.data.model.IKeepProguard

/**
 * type defaults to 0, while coin and medal default to empty strings.
 */
public data class MedalSource(var coin: String = "", var medal:String = "",
        var type: Int = 0) : IKeepProguard
