/*
 * Response wrapper whose payload is an EchoBulletResult.
 */
package com.ixronix.echo.data.model;

import com.ixronix.echo.data.model.voice.EchoBulletResult;
import com.ixronix.android.data.model.BaseResponse;

public class RespComments extends BaseResponse<EchoBulletResult> {

}
