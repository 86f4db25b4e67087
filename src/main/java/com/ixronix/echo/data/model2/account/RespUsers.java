/*
 * Response envelope whose payload is an EchoResult wrapping one MAccount.
 */
package com.ixronix.echo.data.model2.account;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.EchoResult;

public class RespUsers extends BaseResponse<EchoResult<MAccount>> {

}
