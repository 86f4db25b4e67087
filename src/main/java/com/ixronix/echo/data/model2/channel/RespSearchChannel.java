/*
 * Response whose payload is an EchoResult of MChannel entries.
 */
package com.ixronix.echo.data.model2.channel;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.EchoResult;

public class RespSearchChannel extends BaseResponse<EchoResult<MChannel>> {


}
