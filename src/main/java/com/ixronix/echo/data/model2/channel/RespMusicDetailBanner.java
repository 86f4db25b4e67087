/*
 * Response type whose payload is one MusicDetailBanner model.
 */
package com.ixronix.echo.data.model2.channel;

import com.ixronix.android.data.model.BaseResponse;

public class RespMusicDetailBanner extends BaseResponse<MusicDetailBanner> {
}
