package com.ixronix.echo.data.modle2.channel;

import com.ixronix.echo.data.EchoResult;
import com.ixronix.echo.data.model.channel.MChannel;
import com.garvobex.utils.net.respone.BaseRespone2;

/**
 * Fixes the BaseRespone2 payload type to an EchoResult of MChannel entries, which is the same type
 * that RespMusicChannel uses.
 */
public class RespSearchChannel extends BaseRespone2<EchoResult<MChannel>> {

}
