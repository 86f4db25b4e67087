/*
 * Typed response wrapper whose payload, through BaseResponse, is an FdnAccount.
 */
package com.ixronix.echo.data.model2.fdn;

import com.ixronix.android.data.model.BaseResponse;

public class RespFdnAccount extends BaseResponse<FdnAccount> {
}
