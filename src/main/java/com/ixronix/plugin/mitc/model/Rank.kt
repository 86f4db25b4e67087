/*
 * Mutable record for one rank row, with wallet, mg and income all kept as strings.
 */
package com.ixronix.plugin.mitc.model

import com.ixronix.android.data.model.IKeepProguard

data class Rank(var wallet:String,
                var mg :String,
                var income:String):IKeepProguard
