/*
 * Holds a person's record (names, birth, number, citizenship, address, employer, image fields and
 * status), all mutable with empty or zero defaults, so it can be built without arguments.
 */
package com.ixronix.plugin.mitc.model

import com.ixronix.android.data.model.IKeepProguard

data class Kyc(
    var id: Int = 0,
    var first_name: String = "",
    var last_name: String = "",
    var gender: Int = 0,
    var birth: String = "",
    var number: String = "",
    var citizenship: String = "",
    var address: String = "",
    var employer: String = "",
    var photos: String = "",
    var status: Int = -1,
    var created_at: String = "",
    var updated_at: String = "",
    var positive: String = "",
    var negative: String = "",
    var selfie: String = "",
    var remark: String = ""
) : IKeepProguard {
    /**
     * The status field defaults to default_ (-1), not submit (0).
     */
    object Status {
        const val default_ = -1
        const val submit = 0
        const val success = 1
        const val failed = 2
    }
}
