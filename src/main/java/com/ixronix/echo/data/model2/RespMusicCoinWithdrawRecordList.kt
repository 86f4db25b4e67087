/*
 * BaseResponse listing MusicCoinWithdrawRecord entries, returned by the paged withdrawRecord call.
 */
package com.ixronix.echo.data.model2

import com.ixronix.android.data.model.BaseResponse

class RespMusicCoinWithdrawRecordList : BaseResponse<List<MusicCoinWithdrawRecord>>()
