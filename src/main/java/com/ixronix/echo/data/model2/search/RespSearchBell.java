/*
 * Response type whose BaseResponse payload is an EchoResult parameterized by MBells.
 */
package com.ixronix.echo.data.model2.search;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.EchoResult;
import com.ixronix.echo.data.model2.bells.MBells;

public class RespSearchBell extends BaseResponse<EchoResult<MBells>> {
}
