package com.ixronix.echo.data.model2.account;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.BaseListResult;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

/**
 * Response wrapper whose payload is a BaseListResult of MVoiceDetails sound items.
 */
public class RespSameLike extends BaseResponse<BaseListResult<MVoiceDetails>> {
}
