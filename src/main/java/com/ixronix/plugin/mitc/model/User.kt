/*
 * Mutable user record in which every field has a default.
 */
package com.ixronix.plugin.mitc.model

import com.ixronix.android.data.model.IKeepProguard

/**
 * Because every parameter has a default, Kotlin also emits a no-argument constructor, and a blank
 * User has id 0, empty strings and total_coin 0.0f.
 */
data class User(
        var id                : Long   = 0,
        var name              : String = "",
        var phone             : String = "",
        var avatar            : String = "",
        var total_coin        : Float    = 0.0f,
        var area_code         : String = ""
) : IKeepProguard
