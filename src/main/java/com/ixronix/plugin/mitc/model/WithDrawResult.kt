/*
 * Holds one withdrawal record; all eight fields are required Strings, so amounts and status stay
 * as text.
 */
package com.ixronix.plugin.mitc.model

import com.ixronix.android.data.model.IKeepProguard

data class WithDrawResult(
    var user_id: String,
    var musiclife_user_id: String,
    var price: String,
    var wallet: String,
    var cost_absenteeism: String,
    var remark: String,
    var status: String,
    var id: String
) : IKeepProguard
