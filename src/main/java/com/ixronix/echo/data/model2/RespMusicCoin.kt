/*
 * BaseResponse carrying a MusicCoin, returned by both the config() and info() calls.
 */
package com.ixronix.echo.data.model2

import com.ixronix.android.data.model.BaseResponse

class RespMusicCoin : BaseResponse<MusicCoin>()
