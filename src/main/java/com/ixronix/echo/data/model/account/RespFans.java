/*
 * Response wrapper whose payload is an EchoResult of MFans follow records.
 */
package com.ixronix.echo.data.model.account;

import com.ixronix.echo.data.EchoResult;
import com.ixronix.android.data.model.BaseResponse;

public class RespFans extends BaseResponse<EchoResult<MFans>> {

}
