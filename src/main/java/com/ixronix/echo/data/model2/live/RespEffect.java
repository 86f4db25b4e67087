/*
 * Response envelope whose payload is MEffectData from the emoji package.
 */
package com.ixronix.echo.data.model2.live;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.model2.emoji.MEffectData;

public class RespEffect extends BaseResponse<MEffectData> {
}
