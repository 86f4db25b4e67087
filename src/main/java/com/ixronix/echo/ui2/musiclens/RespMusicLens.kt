/*
 * A typed server response whose payload is MusicLens.
 */
package com.ixronix.echo.ui2.musiclens

import com.ixronix.android.data.model.BaseResponse

class RespMusicLens : BaseResponse<MusicLens>()
