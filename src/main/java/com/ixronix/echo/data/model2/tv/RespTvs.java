/*
 * Response type whose payload is a TvsResult; it adds no members.
 */
package com.ixronix.echo.data.model2.tv;

import com.ixronix.android.data.model.BaseResponse;

public class RespTvs extends BaseResponse<TvsResult> {
}
