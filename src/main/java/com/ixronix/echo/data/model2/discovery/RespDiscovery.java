/*
 * Response type whose BaseResponse payload is a DiscoveryResult.
 */
package com.ixronix.echo.data.model2.discovery;

import com.ixronix.android.data.model.BaseResponse;

public class RespDiscovery extends BaseResponse<DiscoveryResult> {
}
