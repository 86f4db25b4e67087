/*
 * Response type whose payload is a MusicTacitResult.
 */
package com.ixronix.echo.data.model2.user;

import com.ixronix.android.data.model.BaseResponse;

public class RespMusicTacit extends BaseResponse<MusicTacitResult> {


}
