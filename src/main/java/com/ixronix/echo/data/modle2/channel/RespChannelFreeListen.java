/*
 * Binds BaseRespone2 to MChannelListenResult. RespScenesListen uses the identical payload type.
 */
package com.ixronix.echo.data.modle2.channel;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespChannelFreeListen extends BaseRespone2<MChannelListenResult> {
}
