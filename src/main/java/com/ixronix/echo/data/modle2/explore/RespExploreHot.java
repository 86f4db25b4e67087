package com.ixronix.echo.data.modle2.explore;

import com.ixronix.echo.data.EchoResult;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.garvobex.utils.net.respone.BaseRespone2;

/**
 * Fixes the BaseRespone2 payload type to an EchoResult of MVoiceDetails entries, with no added
 * members.
 */
public class RespExploreHot extends BaseRespone2<EchoResult<MVoiceDetails>> {

}
