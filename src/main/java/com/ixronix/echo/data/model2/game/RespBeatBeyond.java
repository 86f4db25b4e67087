/*
 * Binds BaseResponse to a single MStandings, so this response class names that payload type.
 */
package com.ixronix.echo.data.model2.game;

import com.ixronix.android.data.model.BaseResponse;

public class RespBeatBeyond extends BaseResponse<MStandings> {
}
