/*
 * Response wrapper whose payload is an EchoResult of RedPacket items.
 */
package com.ixronix.echo.data.model2.vip;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.EchoResult;

public class RespRedPackets extends BaseResponse<EchoResult<RedPacket>> {
}
