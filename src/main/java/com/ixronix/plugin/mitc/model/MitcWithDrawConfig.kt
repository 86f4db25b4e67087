/*
 * Holds an Int min/max pair, a Float min/max pair and an Int default value.
 */
package com.ixronix.plugin.mitc.model

import com.ixronix.android.data.model.IKeepProguard

/**
 * None of the five parameters has a default, so every caller must supply all of them.
 */
data class MitcWithDrawConfig(var cost_absenteeism_min :Int,
                              var cost_absenteeism_max:Int,
                              var cost_eth_min:Float,
                              var cost_eth_max:Float,
                              var default:Int):IKeepProguard
