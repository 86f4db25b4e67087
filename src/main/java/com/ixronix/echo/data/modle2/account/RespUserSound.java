/*
 * Response wrapper whose BaseRespone2 payload is an EchoResult holding voice details.
 */
package com.ixronix.echo.data.modle2.account;

import com.ixronix.echo.data.EchoResult;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.garvobex.utils.net.respone.BaseRespone2;

public class RespUserSound extends BaseRespone2<EchoResult<MVoiceDetails>> {
}
