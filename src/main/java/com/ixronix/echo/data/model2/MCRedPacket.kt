package com.ixronix.echo.data.model2

import com.ixronix.android.data.model.IKeepProguard
import java.io.Serializable

/**
 * Every parameter has a default, so a no-argument constructor also exists.
 */
public data class MCRedPacket(var id:Int=0, var coins:String="", var type:Int=1, var status:Int=0) :
        IKeepProguard, Serializable
