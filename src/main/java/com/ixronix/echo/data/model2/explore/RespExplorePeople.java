/*
 * Response type binding BaseResponse to an EchoResult of MAccount, so the payload parses as
 * accounts.
 */
package com.ixronix.echo.data.model2.explore;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.data.EchoResult;
import com.ixronix.echo.data.model2.account.MAccount;

public class RespExplorePeople extends BaseResponse<EchoResult<MAccount>> {}
