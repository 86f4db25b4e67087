/*
 * Typed BaseResponse whose payload is a single Kyc object.
 */
package com.ixronix.plugin.mitc.model

import com.ixronix.android.data.model.BaseResponse

class RespKyc: BaseResponse<Kyc>()
