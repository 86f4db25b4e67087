/*
 * BaseResponse listing MusicCoinChargeRecord entries, returned by the paged chargeRecord call.
 */
package com.ixronix.echo.data.model2

import com.ixronix.android.data.model.BaseResponse

class RespMusicCoinChargeRecordList : BaseResponse<List<MusicCoinChargeRecord>>()
