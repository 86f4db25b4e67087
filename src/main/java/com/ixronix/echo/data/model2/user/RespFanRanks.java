/*
 * Response type whose payload is a FanRanksResult.
 */
package com.ixronix.echo.data.model2.user;

import com.ixronix.android.data.model.BaseResponse;

public class RespFanRanks extends BaseResponse<FanRanksResult> {
}
