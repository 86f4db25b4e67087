package com.ixronix.echo.data.model.discovery;

import com.ixronix.android.data.model.BaseResponse;

/**
 * 发现
 */
public class RespDiscovery extends BaseResponse<DiscoveryResult>{
}
