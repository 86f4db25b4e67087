/*
 * Typed BaseResponse whose payload is a single GameTime object.
 */
package com.ixronix.plugin.mitc.model

import com.ixronix.android.data.model.BaseResponse

class RespGameTime : BaseResponse<GameTime>()
