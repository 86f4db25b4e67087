/*
 * Typed response wrapper with MVoiceDetails entries inside an EchoResult, same shape as
 * RespVoices.
 */
package com.ixronix.echo.data.modle2.voice;

import com.ixronix.echo.data.EchoResult;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.garvobex.utils.net.respone.BaseRespone2;

public class RespVoiceList extends BaseRespone2<EchoResult<MVoiceDetails>> {}
