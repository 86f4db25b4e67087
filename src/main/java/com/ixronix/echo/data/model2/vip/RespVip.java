/*
 * Response wrapper whose BaseResponse payload is one MVip status.
 */
package com.ixronix.echo.data.model2.vip;

import com.ixronix.android.data.model.BaseResponse;

public class RespVip extends BaseResponse<MVip> {
}
