/*
 * BaseResponse listing MedalExchangeMITCRecord entries, returned by the paged medalExchangeList
 * call.
 */
package com.ixronix.echo.data.model2

import com.ixronix.android.data.model.BaseResponse

class RespMedalExchangeMitcList : BaseResponse<List<MedalExchangeMITCRecord>>()
