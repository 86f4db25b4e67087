/*
 * Binds BaseRespone2 to a single MDiscoveryRank rather than a list.
 */
package com.ixronix.echo.data.modle2.discovery;

import com.garvobex.utils.net.respone.BaseRespone2;

public class RespDiscoveryRank extends BaseRespone2<MDiscoveryRank> {
}
