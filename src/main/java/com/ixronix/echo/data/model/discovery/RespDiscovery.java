package com.ixronix.echo.data.model.discovery;

import com.garvobex.utils.net.respone.BaseRespone2;

/**
 * 发现
 */
public class RespDiscovery extends BaseRespone2<DiscoveryResult>{
}
