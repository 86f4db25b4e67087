/*
 * Binds BaseResponse to the IKeepProguard type, so any model implementing it fits.
 */
package com.ixronix.plugin.mitc.model

import com.ixronix.android.data.model.BaseResponse
import com.ixronix.android.data.model.IKeepProguard

class RespAny : BaseResponse<IKeepProguard>()
