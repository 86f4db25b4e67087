package com.ixronix.echo.data.modle2.channel;

import com.ixronix.echo.data.EchoResult;
import com.ixronix.echo.data.modle2.account.MLikeChannel;
import com.garvobex.utils.net.respone.BaseRespone2;

/**
 * Fixes the BaseRespone2 payload type to an EchoResult of MLikeChannel entries and adds no members
 * of its own.
 */
public class RespChannelList extends BaseRespone2<EchoResult<MLikeChannel>> {

}
