/*
 * Binds BaseRespone2 to a single MLive, the type TabDiscoveryResult also holds.
 */
package com.ixronix.echo.data.modle2.famous;

import com.ixronix.echo.data.modle2.live.MLive;
import com.garvobex.utils.net.respone.BaseRespone2;

public class RespDiscoveryLive extends BaseRespone2<MLive> {
}
