/*
 * Response wrapper whose BaseResponse payload is one MVipOffline.
 */
package com.ixronix.echo.data.model2.vip;

import com.ixronix.android.data.model.BaseResponse;

public class RespVipOffline extends BaseResponse<MVipOffline> {
}
