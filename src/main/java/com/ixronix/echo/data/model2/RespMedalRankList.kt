/*
 * BaseResponse carrying one MusicMedalRankResult, shared by all three rank endpoints in
 * ApiMusicCoin.
 */
package com.ixronix.echo.data.model2

import com.ixronix.android.data.model.BaseResponse

class RespMedalRankList : BaseResponse<MusicMedalRankResult>()
