/*
 * Binds BaseResponse to a single MGuessLike as its result type.
 */
package com.ixronix.echo.data.model2.voice;

import com.ixronix.android.data.model.BaseResponse;

public class RespRecommend extends BaseResponse<MGuessLike> {
}
