/*
 * Holds one coupon as a plain class rather than a data class, so it has no generated equals or
 * copy; every field is a nullable String starting empty.
 */
package com.ixronix.echo.data.model2

import com.ixronix.android.data.model.IKeepProguard

/**
 * 优惠券
 */
class MusicLensCoupons : IKeepProguard {
    var id: String? = ""
    var name: String? = ""
    var code: String? = ""
    var user_id: String? = ""
    var status: String? = ""
    var type: String? = ""
    var value: String? = ""
    var expiration: String? = ""
    var create_at: String? = ""
    var echo_user_id: String? = ""
    var area_code: String? = ""
    var pic: String? = ""
    var phone: String? = ""
}
