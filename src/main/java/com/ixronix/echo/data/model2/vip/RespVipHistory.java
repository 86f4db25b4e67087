/*
 * Response wrapper whose BaseResponse payload is one MVipHistoryResult.
 */
package com.ixronix.echo.data.model2.vip;

import com.ixronix.android.data.model.BaseResponse;

public class RespVipHistory extends BaseResponse<MVipHistoryResult> {
}
