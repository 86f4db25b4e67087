/*
 * Binds BaseResponse to MLive from the live package and adds no members.
 */
package com.ixronix.echo.data.model2.famous;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.model2.live.MLive;

public class RespDiscoveryLive extends BaseResponse<MLive> {

}
