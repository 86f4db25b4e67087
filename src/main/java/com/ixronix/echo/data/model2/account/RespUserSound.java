package com.ixronix.echo.data.model2.account;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.EchoResult;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

/**
 * Response wrapper whose payload is an EchoResult holding MVoiceDetails sound items.
 */
public class RespUserSound extends BaseResponse<EchoResult<MVoiceDetails>> {

}
