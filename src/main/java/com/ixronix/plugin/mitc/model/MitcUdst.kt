/*
 * Plain mutable record pairing a label with mitc and usdt values, all kept as strings.
 */
package com.ixronix.plugin.mitc.model

import com.ixronix.android.data.model.IKeepProguard

data class MitcUdst(
        var label: String,
        var mitc: String,
        var usdt: String) : IKeepProguard
