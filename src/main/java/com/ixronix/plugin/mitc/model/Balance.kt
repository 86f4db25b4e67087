/*
 * Holds one balance entry as mutable fields, each with a default, so an instance can be built
 * without arguments.
 */
package com.ixronix.plugin.mitc.model

import com.ixronix.android.data.model.IKeepProguard

data class Balance(
        var id: Long = 0,
        var business_id: String = "",
        var title: String = "",
        var date: String = "",
        var amount: String = "",
        var business_type: Int = 0,
        var status: Int = 0,

        ) : IKeepProguard
