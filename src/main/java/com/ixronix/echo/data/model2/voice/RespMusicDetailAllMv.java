/*
 * Binds BaseResponse to an MShortVideoList as its result type.
 */
package com.ixronix.echo.data.model2.voice;

import com.ixronix.android.data.model.BaseResponse;

public class RespMusicDetailAllMv extends BaseResponse<MShortVideoList> {
}
