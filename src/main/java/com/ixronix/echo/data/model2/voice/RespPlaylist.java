/*
 * Binds BaseResponse to a single GdPlaylist as its result type.
 */
package com.ixronix.echo.data.model2.voice;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.gdmodel.GdPlaylist;

public class RespPlaylist extends BaseResponse<GdPlaylist> {

}
