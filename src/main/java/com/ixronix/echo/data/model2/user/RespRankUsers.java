/*
 * Response type whose payload is an EchoResult holding MRankUser entries.
 */
package com.ixronix.echo.data.model2.user;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.EchoResult;
import com.ixronix.echo.data.model2.account.MRankUser;

public class RespRankUsers extends BaseResponse<EchoResult<MRankUser>> {

}
