/*
 * Typed BaseResponse whose payload is a single GameIndexData object.
 */
package com.ixronix.plugin.mitc.model

import com.ixronix.android.data.model.BaseResponse

class RespGameIndex : BaseResponse<GameIndexData>()
