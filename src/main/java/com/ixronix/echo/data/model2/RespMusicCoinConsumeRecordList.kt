/*
 * BaseResponse listing MusicCoinConsumeRecord entries, returned by the paged consumeRecord call.
 */
package com.ixronix.echo.data.model2

import com.ixronix.android.data.model.BaseResponse

class RespMusicCoinConsumeRecordList : BaseResponse<List<MusicCoinConsumeRecord>>()
