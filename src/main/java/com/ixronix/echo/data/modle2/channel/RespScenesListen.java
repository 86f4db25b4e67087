/*
 * Concrete BaseRespone2 carrying an MChannelListenResult list of MVoiceDetails.
 */
package com.ixronix.echo.data.modle2.channel;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespScenesListen extends BaseRespone2<MChannelListenResult> {
}
