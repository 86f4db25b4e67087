/*
 * Typed BaseResponse whose payload is a single UserCenterData object.
 */
package com.ixronix.plugin.mitc.model

import com.ixronix.android.data.model.BaseResponse

class RespUserCenter : BaseResponse<UserCenterData>()
