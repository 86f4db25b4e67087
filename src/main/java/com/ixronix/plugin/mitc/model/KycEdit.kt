/*
 * Pairs a nullable value with a Kyc; value and kyc must be passed.
 */
package com.ixronix.plugin.mitc.model

import com.ixronix.android.data.model.IKeepProguard

data class KycEdit(
    var type: Int = 0,
    var key: Int = 0,
    var hint: Int = 0,
    var value: String?,
    var kyc: Kyc
) : IKeepProguard
