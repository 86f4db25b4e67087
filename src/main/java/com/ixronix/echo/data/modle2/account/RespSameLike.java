package com.ixronix.echo.data.modle2.account;

import com.ixronix.echo.data.BaseListResult;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.garvobex.utils.net.respone.BaseRespone2;

/**
 * 同频喜好
 */
public class RespSameLike extends BaseRespone2<BaseListResult<MVoiceDetails>> {
}
