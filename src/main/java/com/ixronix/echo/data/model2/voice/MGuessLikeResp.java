package com.ixronix.echo.data.model2.voice;

import com.ixronix.android.data.model.BaseResponse;

/**
 * Response type whose payload is one MGuessLike batch; it adds no members.
 */
public class MGuessLikeResp extends BaseResponse<MGuessLike> {

}
