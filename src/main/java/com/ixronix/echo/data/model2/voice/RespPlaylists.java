/*
 * Binds BaseResponse to an EchoResult of GdPlaylist items, giving a typed paged playlist result.
 */
package com.ixronix.echo.data.model2.voice;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.EchoResult;
import com.ixronix.echo.gdmodel.GdPlaylist;

public class RespPlaylists extends BaseResponse<EchoResult<GdPlaylist>> {
}
