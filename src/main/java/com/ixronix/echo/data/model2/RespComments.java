/*
 * Response type whose payload is an EchoBulletResult, used for typed parsing.
 */
package com.ixronix.echo.data.model2;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.model2.voice.EchoBulletResult;

public class RespComments extends BaseResponse<EchoBulletResult> {

}
