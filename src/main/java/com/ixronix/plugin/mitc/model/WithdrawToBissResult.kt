/*
 * Holds a withdrawal record with a third-party account; id and status are Int, and every field
 * defaults to empty or zero.
 */
package com.ixronix.plugin.mitc.model

import com.ixronix.android.data.model.IKeepProguard

data class WithdrawToBissResult(
    var cost_absenteeism: String = "",
    var id: Int = 0,
    var musiclife_user_id: String = "",
    var price: String = "",
    var remark: String = "",
    var status: Int = 0,
    var third_party_account: String = "",
    var user_id: String = "",
    var wallet: String = ""
) : IKeepProguard
