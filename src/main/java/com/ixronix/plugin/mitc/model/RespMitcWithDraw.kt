/*
 * Typed BaseResponse whose payload is a single WithDrawResult object.
 */
package com.ixronix.plugin.mitc.model

import com.ixronix.android.data.model.BaseResponse

class RespMitcWithDraw: BaseResponse<WithDrawResult>()
