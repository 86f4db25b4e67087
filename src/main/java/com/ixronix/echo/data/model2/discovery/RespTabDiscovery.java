/*
 * Response type whose BaseResponse payload is a TabDiscoveryResult.
 */
package com.ixronix.echo.data.model2.discovery;

import com.ixronix.android.data.model.BaseResponse;

public class RespTabDiscovery extends BaseResponse<TabDiscoveryResult> {
}
