/*
 * Binds BaseResponse to an EchoResult of MVoiceDetails items as its result type.
 */
package com.ixronix.echo.data.model2.voice;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.EchoResult;

public class RespVoices extends BaseResponse<EchoResult<MVoiceDetails>> {
}
