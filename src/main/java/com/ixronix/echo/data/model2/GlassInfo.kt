package com.ixronix.echo.data.model2

import com.ixronix.android.data.model.IKeepProguard

public class GlassInfo : IKeepProguard {
    var total_coin: Double = 0.0
    /**
     * Declared nullable yet initialised to empty strings, so callers must check both.
     */
    var id: String? = ""
    var user_id: String? = ""
    var glass_address: String? = ""
    var is_first: String? = ""
    var number: String? = ""
    var name: String? = ""
    var date: String? = ""
    var type = 1
    var created_at: String? = ""
}
